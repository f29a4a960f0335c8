// Stand-in for the TV service SDK interface ITVApiTvAtvAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiTvAtvAidl extends IInterface {
    List<EnumAudioStandard> eventTvScanAtvGetAudioStandardOptionsList() throws RemoteException;

    int eventTvScanAtvGetFrequencyByChannel(int channelNum) throws RemoteException;

    EnumAudioStandard eventTvScanAtvGetManualScanAudioStandard() throws RemoteException;

    EnumVideoStandard eventTvScanAtvGetManualScanVideoStandard() throws RemoteException;

    int eventTvScanAtvGetMaxChNum() throws RemoteException;

    int eventTvScanAtvGetMinChNum() throws RemoteException;

    List<EnumVideoStandard> eventTvScanAtvGetVideoStandardOptionsList() throws RemoteException;

    boolean eventTvScanAtvIsScanning() throws RemoteException;

    void eventTvScanAtvSaveManualScanResultToChannel(int channelNum) throws RemoteException;

    void eventTvScanAtvSetFrequency(int frequency) throws RemoteException;

    void eventTvScanAtvSetManualScanAudioStandard(EnumAudioStandard standard) throws RemoteException;

    void eventTvScanAtvSetManualScanVideoStandard(EnumVideoStandard standard) throws RemoteException;

    void eventTvScanAtvStartScan(EnumAtvScanType type) throws RemoteException;

    void eventTvScanAtvStopScan() throws RemoteException;
}
