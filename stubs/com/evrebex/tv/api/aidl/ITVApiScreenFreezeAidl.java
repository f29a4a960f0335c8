// Stand-in for the TV service SDK interface ITVApiScreenFreezeAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiScreenFreezeAidl extends IInterface {
    boolean eventScreenFreezeEnable(boolean enable) throws RemoteException;
    boolean eventScreenIsFreezeEnabled() throws RemoteException;
}
