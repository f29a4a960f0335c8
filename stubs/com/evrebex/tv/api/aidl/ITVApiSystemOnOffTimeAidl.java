// Stand-in for the TV service SDK interface ITVApiSystemOnOffTimeAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiSystemOnOffTimeAidl extends IInterface {
    EntityCycleTime eventSystemOnOffTimeGetOnTime() throws RemoteException;
    EntityCycleTime eventSystemOnOffTimeGetOffTime() throws RemoteException;
    void eventSystemOnOffTimeSetOnTime(EntityCycleTime time) throws RemoteException;
    void eventSystemOnOffTimeSetOffTime(EntityCycleTime time) throws RemoteException;
}
