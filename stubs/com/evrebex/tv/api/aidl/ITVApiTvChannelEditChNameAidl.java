// Stand-in for the TV service SDK interface ITVApiTvChannelEditChNameAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiTvChannelEditChNameAidl extends IInterface {
    void eventTVChannelsSetChannelName(int channelId, String name) throws RemoteException;
}
