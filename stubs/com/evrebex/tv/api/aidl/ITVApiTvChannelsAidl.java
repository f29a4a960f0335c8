// Stand-in for the TV service SDK interface ITVApiTvChannelsAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiTvChannelsAidl extends IInterface {
    EntityChannel eventTVChannelsGetChannel() throws RemoteException;

    List<EntityChannel> eventTVChannelsGetChannelList(EnumInputSourceCategory category) throws RemoteException;

    void eventTVChannelsProgramChange(EnumProgramChangeType type) throws RemoteException;

    void eventTVChannelsTuneChannelById(int channelId) throws RemoteException;

    void eventTVChannelsTuneChannelByLcn(int major, int minor) throws RemoteException;
}
