// Stand-in for the TV service SDK interface ITVApiSystemBlueScreenAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiSystemBlueScreenAidl extends IInterface {
    boolean eventSystemBlueScreenIsEnabled() throws RemoteException;
    void eventSystemBlueScreenSetEnable(boolean enable) throws RemoteException;
}
