// Stand-in for the TV service SDK interface ITVApiTvChannelMoveSwapSkipDeleteAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiTvChannelMoveSwapSkipDeleteAidl extends IInterface {
    void eventTVChannelsDeleteChannel(int channelId) throws RemoteException;

    void eventTVChannelsMoveChannel(int fromChannelId, int toChannelId) throws RemoteException;

    void eventTVChannelsSetChannelSkip(int channelId, boolean skip) throws RemoteException;
}
