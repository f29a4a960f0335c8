// Stand-in for the TV service SDK interface ITVApiSoundArcAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiSoundArcAidl extends IInterface {
    boolean eventSoundArcIsEnabled() throws RemoteException;
    void eventSoundArcSetEnable(boolean enable) throws RemoteException;
}
