// Stand-in for the TV service SDK interface ITVApiScreenAspectAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiScreenAspectAidl extends IInterface {
    EnumAspect eventScreenAspectGetMode() throws RemoteException;
    List<EnumAspect> eventScreenAspectGetOptionsList() throws RemoteException;
    void eventScreenAspectSetMode(EnumAspect mode) throws RemoteException;
}
