// Stand-in for the TV service's programme guide: the events of each channel's service.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.EntityEpgEvent;
import com.evrebex.tv.api.aidl.ITVApiDtvEpgAidl;

import java.util.List;

public class DtvEpgImpl extends BaseApi implements ITVApiDtvEpgAidl {
    @Override
    public List<EntityEpgEvent> eventDtvEpgGetCurrentChannelPresentAndFollowingEvent() {
        long now = System.currentTimeMillis() / 1000;
        List<EntityEpgEvent> l = s.events(s.current(), now, Long.MAX_VALUE);
        return l.size() > 2 ? l.subList(0, 2) : l;
    }

    @Override
    public List<EntityEpgEvent> eventDtvEpgGetEventList(int channelId, long startTime, int duration) {
        return s.events(s.byId(channelId), startTime, startTime + duration);
    }
}
