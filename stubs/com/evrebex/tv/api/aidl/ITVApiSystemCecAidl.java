// Stand-in for the TV service SDK interface ITVApiSystemCecAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiSystemCecAidl extends IInterface {
    void eventSystemCecConnectSlaveDevice(EntityCecDevice device) throws RemoteException;

    List<EntityCecDevice> eventSystemCecGetSlaveDevicesList() throws RemoteException;

    boolean eventSystemCecIsAllowDeviceCtrlTVPowerOnEnabled() throws RemoteException;

    boolean eventSystemCecIsAutoPowerConnectedDeviceEnabled() throws RemoteException;

    boolean eventSystemCecIsEnabled() throws RemoteException;

    void eventSystemCecSetAllowDeviceCtrlTVPowerOnEnable(boolean enable) throws RemoteException;

    void eventSystemCecSetAutoPowerConnectedDeviceEnable(boolean enable) throws RemoteException;

    void eventSystemCecSetEnable(boolean enable) throws RemoteException;

    void eventSystemCecSetKeyEvent(int keyCode) throws RemoteException;
}
