// Stand-in for the TV service SDK interface ITVApiDtvHearingImpairedAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiDtvHearingImpairedAidl extends IInterface {
    boolean eventDtvHearingImpairedExist() throws RemoteException;
    boolean eventDtvHearingImpairedIsEnabled() throws RemoteException;
    void eventDtvHearingImpairedSetEnable(boolean enable) throws RemoteException;
}
