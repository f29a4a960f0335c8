// Stand-in for the TV service SDK interface ITVApiSystemSignalAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiSystemSignalAidl extends IInterface {
    EntityResolution eventSystemSignalGetResolution() throws RemoteException;

    EnumSignalStatus eventSystemSignalGetSignalState() throws RemoteException;

    boolean eventSystemSignalLostPowerOffIsEnabled() throws RemoteException;

    void eventSystemSignalLostPowerOffSetEnable(boolean enable) throws RemoteException;
}
