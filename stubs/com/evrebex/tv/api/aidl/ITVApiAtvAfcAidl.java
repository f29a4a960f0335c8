// Stand-in for the TV service SDK interface ITVApiAtvAfcAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiAtvAfcAidl extends IInterface {
    boolean eventTVScanATVIsAutoFrequencyTuningEnabled() throws RemoteException;

    void eventTVScanATVSetAutoFrequencyTuningEnable(boolean enable) throws RemoteException;
}
