// Stand-in for the TV service's channel editing: move, skip, delete.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.ITVApiTvChannelMoveSwapSkipDeleteAidl;

public class TvChannelMoveSwapSkipDeleteImpl extends BaseApi implements ITVApiTvChannelMoveSwapSkipDeleteAidl {
    @Override
    public void eventTVChannelsDeleteChannel(int channelId) {
        s.delete(channelId);
    }

    @Override
    public void eventTVChannelsMoveChannel(int fromChannelId, int toChannelId) {
        s.move(fromChannelId, toChannelId);
    }

    @Override
    public void eventTVChannelsSetChannelSkip(int channelId, boolean skip) {
        synchronized (s) {
            TvState.Channel c = s.byId(channelId);
            if (c != null) {
                c.e.channelSkiped = skip;
            }
        }
    }
}
