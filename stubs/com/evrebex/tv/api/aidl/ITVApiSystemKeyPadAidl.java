// Stand-in for the TV service SDK interface ITVApiSystemKeyPadAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiSystemKeyPadAidl extends IInterface {
    boolean eventKeyPadIsLocked() throws RemoteException;
    void eventKeyPadLockSetLock(boolean lock) throws RemoteException;
}
