// Stand-in for the TV service SDK interface ITVApiSoundAvlAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiSoundAvlAidl extends IInterface {
    boolean eventSoundAvlIsEnabled() throws RemoteException;
    void eventSoundAvlSetEnable(boolean enable) throws RemoteException;
}
