// Stand-in for the TV service SDK interface ITVApiSystemSleepTimeAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiSystemSleepTimeAidl extends IInterface {
    int eventSystemSleepTimeGetRemaining() throws RemoteException;
    void eventSystemSleepTimeSetSleepTime(int seconds) throws RemoteException;
}
