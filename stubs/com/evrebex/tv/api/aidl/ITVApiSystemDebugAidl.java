// Stand-in for the TV service SDK interface ITVApiSystemDebugAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiSystemDebugAidl extends IInterface {
    void eventSystemDebugSetStrEnable(boolean enable) throws RemoteException;
    boolean eventSystemDebugStrIsEnabled() throws RemoteException;
}
