// Stand-in for the TV service SDK interface ITVApiSystemNoActionAutoPowerOffAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiSystemNoActionAutoPowerOffAidl extends IInterface {
    int eventSystemNoActionAutoPowerOffGetSettings() throws RemoteException;
    void eventSystemNoActionAutoPowerOffSetSettings(int seconds) throws RemoteException;
}
