// Stand-in for the TV service's DTV audio description (visually impaired) setting.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.ITVApiDtvAudioDescriptionAidl;

public class DtvAudioDescriptionImpl extends BaseApi implements ITVApiDtvAudioDescriptionAidl {
    private boolean mEnabled;

    @Override
    public boolean eventDtvAudioIsDescriptionEnabled() {
        return mEnabled;
    }

    @Override
    public void eventDtvAudioSetDescriptionEnable(boolean enable) {
        mEnabled = enable;
    }

    /** Whether the current programme carries an audio description track. */
    @Override
    public boolean eventDtvAudioSetDescriptionExist() {
        synchronized (s) {
            TvState.Channel c = s.current();
            if (c != null && c.svc != null) {
                for (TvState.Track track : c.svc.audio) {
                    if (track.description) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
