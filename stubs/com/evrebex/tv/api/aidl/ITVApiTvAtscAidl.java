// Stand-in for the TV service SDK interface ITVApiTvAtscAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiTvAtscAidl extends IInterface {
    boolean eventTvAtscIsScanning() throws RemoteException;

    void eventTvAtscStartAutoScan() throws RemoteException;

    void eventTvAtscStopAutoScan() throws RemoteException;
}
