// Stand-in for the TV service SDK interface ITVApiSystemBacklightAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiSystemBacklightAidl extends IInterface {
    int eventSystemBacklightDimmingPWMGetDuty() throws RemoteException;
    void eventSystemBacklightDimmingPWMSetDuty(int duty) throws RemoteException;
    void eventSystemBacklightEnable(boolean enable) throws RemoteException;
    EnumItemStatus eventSystemBacklightGetItemStatus() throws RemoteException;
    boolean eventSystemBacklightIsEnabled() throws RemoteException;
}
