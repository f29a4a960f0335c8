// Stand-in for the TV service SDK interface ITVApiTvChannelLockAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiTvChannelLockAidl extends IInterface {
    void eventTVChannelsSetChannelLock(int channelId, boolean lock) throws RemoteException;

    void eventTVChannelsSetChannelTempUnLock(boolean unlock, int channelId) throws RemoteException;
}
