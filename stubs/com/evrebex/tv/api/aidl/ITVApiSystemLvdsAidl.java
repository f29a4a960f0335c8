// Stand-in for the TV service SDK interface ITVApiSystemLvdsAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiSystemLvdsAidl extends IInterface {
    void eventSystemLvdsDitherSetEnable(boolean enable) throws RemoteException;
}
