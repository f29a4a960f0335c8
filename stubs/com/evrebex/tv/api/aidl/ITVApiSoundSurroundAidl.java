// Stand-in for the TV service SDK interface ITVApiSoundSurroundAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiSoundSurroundAidl extends IInterface {
    boolean eventSoundSurroundIsEnabled() throws RemoteException;
    void eventSoundSurroundSetEnable(boolean enable) throws RemoteException;
}
