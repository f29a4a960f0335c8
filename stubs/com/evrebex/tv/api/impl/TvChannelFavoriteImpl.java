// Stand-in for the TV service's favourite channels.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.ITVApiTvChannelFavoriteAidl;

public class TvChannelFavoriteImpl extends BaseApi implements ITVApiTvChannelFavoriteAidl {
    @Override
    public void eventTVChannelsSetChannelFavorite(int channelId, int favoriteGroup) {
        synchronized (s) {
            TvState.Channel c = s.byId(channelId);
            if (c != null) {
                c.e.channelFavoriteGroup = favoriteGroup;
            }
        }
    }
}
