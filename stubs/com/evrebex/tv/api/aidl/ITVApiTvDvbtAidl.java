// Stand-in for the TV service SDK interface ITVApiTvDvbtAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiTvDvbtAidl extends IInterface {
    int eventTvScanDvbtGetCurrentFrequencyId() throws RemoteException;

    List<EntityTvFrequencyData> eventTvScanDvbtGetFrequencyTable() throws RemoteException;

    boolean eventTvScanDvbtIsScanning() throws RemoteException;

    void eventTvScanDvbtSetManualScanRf(int freqId) throws RemoteException;

    void eventTvScanDvbtStartAutoScan() throws RemoteException;

    void eventTvScanDvbtStartManualScan(int freqId) throws RemoteException;

    void eventTvScanDvbtStopAutoScan() throws RemoteException;
}
