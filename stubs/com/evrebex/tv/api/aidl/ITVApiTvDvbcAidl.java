// Stand-in for the TV service SDK interface ITVApiTvDvbcAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiTvDvbcAidl extends IInterface {
    int eventGetTvScanDvbcFrequency() throws RemoteException;

    EnumModulation eventGetTvScanDvbcModulation() throws RemoteException;

    int eventGetTvScanDvbcSymbolRate() throws RemoteException;

    List<EnumDvbcScanType> eventTvScanDvbcGetScanTypeOptionsList() throws RemoteException;

    boolean eventTvScanDvbcIsScanning() throws RemoteException;

    void eventTvScanDvbcStartScan(EnumDvbcScanType type, int networkId, int frequency, int symbolRate, EnumModulation modulation) throws RemoteException;

    void eventTvScanDvbcStopScan() throws RemoteException;
}
