// Stand-in for the TV service's channel lock; locking the playing channel changes its signal state.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.ITVApiTvChannelLockAidl;

public class TvChannelLockImpl extends BaseApi implements ITVApiTvChannelLockAidl {
    @Override
    public void eventTVChannelsSetChannelLock(int channelId, boolean lock) {
        synchronized (s) {
            TvState.Channel c = s.byId(channelId);
            if (c != null) {
                c.e.channelLocked = lock;
                if (c == s.current()) {
                    TvState.notify("notifySystemSignalChange", null);
                }
            }
        }
    }

    /** Unlocks the playing channel until the next channel or source change. */
    @Override
    public void eventTVChannelsSetChannelTempUnLock(boolean unlock, int channelId) {
        s.setTempUnlock(unlock);
    }
}
