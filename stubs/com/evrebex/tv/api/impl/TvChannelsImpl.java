// Stand-in for the TV service's channel list and tuning.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.EntityChannel;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.EnumProgramChangeType;
import com.evrebex.tv.api.aidl.ITVApiTvChannelsAidl;

import java.util.ArrayList;
import java.util.List;

public class TvChannelsImpl extends BaseApi implements ITVApiTvChannelsAidl {
    @Override
    public EntityChannel eventTVChannelsGetChannel() {
        synchronized (s) {
            TvState.Channel c = s.current();
            return c == null ? null : TvState.copy(c.e, EntityChannel.class);
        }
    }

    @Override
    public List<EntityChannel> eventTVChannelsGetChannelList(EnumInputSourceCategory category) {
        synchronized (s) {
            List<EntityChannel> l = new ArrayList<>();
            for (TvState.Channel c : s.list(category)) {
                l.add(TvState.copy(c.e, EntityChannel.class));
            }
            return l;
        }
    }

    @Override
    public void eventTVChannelsProgramChange(EnumProgramChangeType type) {
        s.programChange(type);
    }

    @Override
    public void eventTVChannelsTuneChannelById(int channelId) {
        s.tune(s.byId(channelId));
    }

    /** A minor number below 0 takes the first channel of the major number. */
    @Override
    public void eventTVChannelsTuneChannelByLcn(int major, int minor) {
        s.tuneByLcn(major, minor);
    }
}
