// Stand-in for the TV service's subtitle choice: the subtitle languages of the playing service.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.EntitySubtitleLanguageOption;
import com.evrebex.tv.api.aidl.ITVApiDtvSubtitleAidl;

import java.util.ArrayList;
import java.util.List;

public class DtvSubtitleImpl extends BaseApi implements ITVApiDtvSubtitleAidl {
    @Override
    public List<EntitySubtitleLanguageOption> eventDtvSubtitleGetActiveOptions() {
        synchronized (s) {
            List<EntitySubtitleLanguageOption> l = new ArrayList<>();
            TvState.Channel c = s.current();
            if (c != null && c.svc != null) {
                for (int i = 0; i < c.svc.subtitles.size(); i++) {
                    EntitySubtitleLanguageOption o = TvState.copy(c.svc.subtitles.get(i), EntitySubtitleLanguageOption.class);
                    o.optionId = i;
                    l.add(o);
                }
            }
            return l;
        }
    }

    @Override
    public int eventDtvSubtitleGetCurrentLanguage() {
        return s.subtitle;
    }

    @Override
    public boolean eventDtvSubtitleIsEnabled() {
        return s.subtitleOn;
    }

    @Override
    public void eventDtvSubtitleSetCurrentLanguage(int optionId) {
        s.subtitle = optionId;
        s.subtitleOn = true;
    }

    @Override
    public void eventDtvSubtitleSetEnable(boolean enable) {
        s.subtitleOn = enable;
    }
}
