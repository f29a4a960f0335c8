// Stand-in for the TV service SDK interface ITVApiTvDtmbAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiTvDtmbAidl extends IInterface {
    int eventTvScanDtmbGetCurrentFrequencyId() throws RemoteException;

    List<EntityTvFrequencyData> eventTvScanDtmbGetFrequencyTable() throws RemoteException;

    boolean eventTvScanDtmbIsScanning() throws RemoteException;

    void eventTvScanDtmbSetManualScanRf(int freqId) throws RemoteException;

    void eventTvScanDtmbStartAutoScan() throws RemoteException;

    void eventTvScanDtmbStartManualScan(int freqId) throws RemoteException;

    void eventTvScanDtmbStopAutoScan() throws RemoteException;
}
