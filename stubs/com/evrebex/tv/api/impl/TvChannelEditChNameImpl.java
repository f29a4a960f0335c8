// Stand-in for the TV service's channel renaming.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.ITVApiTvChannelEditChNameAidl;

public class TvChannelEditChNameImpl extends BaseApi implements ITVApiTvChannelEditChNameAidl {
    @Override
    public void eventTVChannelsSetChannelName(int channelId, String name) {
        synchronized (s) {
            TvState.Channel c = s.byId(channelId);
            if (c != null) {
                c.e.serviceName = name;
            }
        }
    }
}
