// Stand-in for the TV service SDK interface ITVApiPictureControlAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiPictureControlAidl extends IInterface {
    List<EnumModeOptionId> eventGetPictureModeOptions() throws RemoteException;
    EnumModeOptionId eventGetCurrentPictureMode() throws RemoteException;
    void eventSetCurrentPictureMode(EnumModeOptionId mode) throws RemoteException;
    EnumItemStatus eventPictureControlGetItemStatus(EnumPictureControlItem item) throws RemoteException;
    int eventPictureControlGetValue(EnumPictureControlItem item) throws RemoteException;
    void eventPictureControlSetValue(EnumPictureControlItem item, int value) throws RemoteException;
}
