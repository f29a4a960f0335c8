// Stand-in for the TV service's audio track choice: the tracks of the playing service.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.EntityAudioLanguageOption;
import com.evrebex.tv.api.aidl.EnumAudioChannel;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguageAidl;

import java.util.ArrayList;
import java.util.List;

public class DtvAudioLanguageImpl extends BaseApi implements ITVApiDtvAudioLanguageAidl {
    @Override
    public List<EntityAudioLanguageOption> eventDtvAudioGetActiveOptions() {
        synchronized (s) {
            List<EntityAudioLanguageOption> l = new ArrayList<>();
            TvState.Channel c = s.current();
            if (c != null && c.svc != null) {
                for (EntityAudioLanguageOption a : c.svc.audio) {
                    EntityAudioLanguageOption o = TvState.copy(a, EntityAudioLanguageOption.class);
                    o.optionId = l.size();
                    o.audioChannel = o.optionId == s.audioTrack ? s.audioChannel : EnumAudioChannel.AUDIO_CH_STEREO;
                    l.add(o);
                }
            }
            return l;
        }
    }

    @Override
    public int eventDtvAudioGetCurrentAudioLanguage() {
        return s.audioTrack;
    }

    @Override
    public void eventDtvAudioSetChannel(EnumAudioChannel channel) {
        s.audioChannel = channel;
    }

    @Override
    public void eventDtvAudioSetCurrentAudioLanguage(int optionId) {
        synchronized (s) {
            if (optionId >= 0 && optionId < eventDtvAudioGetActiveOptions().size()) {
                s.audioTrack = optionId;
                s.audioChannel = EnumAudioChannel.AUDIO_CH_STEREO;
            }
        }
    }
}
