// Stand-in for the TV service SDK interface ITVApiSystemLockAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiSystemLockAidl extends IInterface {
    boolean eventSystemLockChangePassword(EnumLockType type, String oldPassword, String newPassword) throws RemoteException;
    boolean eventSystemLockConfirmPassword(EnumLockType type, String password) throws RemoteException;
    boolean eventSystemLockIsLockEnabled(EnumLockType type) throws RemoteException;
    void eventSystemLockSetLockEnable(EnumLockType type, boolean enable) throws RemoteException;
}
