// Stand-in for the TV service SDK interface ITVApiPictureColorTempAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiPictureColorTempAidl extends IInterface {
    List<EnumModeOptionId> eventGetColorTempModeOptions() throws RemoteException;
    EnumModeOptionId eventGetCurrentColorTempMode() throws RemoteException;
    void eventSetCurrentColorTempMode(EnumModeOptionId mode) throws RemoteException;
    EnumItemStatus eventPictureColorTempGetItemStatus(EnumColorTempItem item) throws RemoteException;
    int eventPictureColorTempGetValue(EnumColorTempItem item) throws RemoteException;
    void eventPictureColorTempSetValue(EnumColorTempItem item, int value) throws RemoteException;
}
