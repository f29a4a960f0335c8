// Stand-in for the TV service's DTV hearing-impaired setting.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.EntitySubtitleLanguageOption;
import com.evrebex.tv.api.aidl.ITVApiDtvHearingImpairedAidl;

public class DtvHearingImpairedImpl extends BaseApi implements ITVApiDtvHearingImpairedAidl {
    private boolean mEnabled;

    /** Whether the current programme carries hearing-impaired subtitles. */
    @Override
    public boolean eventDtvHearingImpairedExist() {
        synchronized (s) {
            TvState.Channel c = s.current();
            if (c != null && c.svc != null) {
                for (EntitySubtitleLanguageOption o : c.svc.subtitles) {
                    if (o.bHOH) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    public boolean eventDtvHearingImpairedIsEnabled() {
        return mEnabled;
    }

    @Override
    public void eventDtvHearingImpairedSetEnable(boolean enable) {
        mEnabled = enable;
    }
}
