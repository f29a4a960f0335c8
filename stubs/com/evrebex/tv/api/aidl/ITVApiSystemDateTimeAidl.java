// Stand-in for the TV service SDK interface ITVApiSystemDateTimeAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiSystemDateTimeAidl extends IInterface {
    long eventSystemDateTimeGetDateTime() throws RemoteException;
    void eventSystemDateTimeSetDateTime(int seconds) throws RemoteException;
    EnumTimeSyncMode eventSystemDateTimeGetTimeSyncMode() throws RemoteException;
    List<EnumTimeSyncMode> eventSystemDateTimeGetTimeSyncModeOptions() throws RemoteException;
    void eventSystemDateTimeSetTimeSyncMode(EnumTimeSyncMode mode) throws RemoteException;
    int eventSystemDateTimeGetTimeZone() throws RemoteException;
    void eventSystemDateTimeSetTimeZone(int offsetSeconds) throws RemoteException;
}
