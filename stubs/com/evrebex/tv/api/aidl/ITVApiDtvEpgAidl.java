// Stand-in for the TV service SDK interface ITVApiDtvEpgAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiDtvEpgAidl extends IInterface {
    List<EntityEpgEvent> eventDtvEpgGetCurrentChannelPresentAndFollowingEvent() throws RemoteException;

    List<EntityEpgEvent> eventDtvEpgGetEventList(int channelId, long startTime, int duration) throws RemoteException;
}
