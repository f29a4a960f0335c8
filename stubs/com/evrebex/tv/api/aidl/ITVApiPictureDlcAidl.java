// Stand-in for the TV service SDK interface ITVApiPictureDlcAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiPictureDlcAidl extends IInterface {
    EnumDlcMode eventPictureDlcGetMode() throws RemoteException;
    List<EnumDlcMode> eventPictureDlcGetOptionsList() throws RemoteException;
    void eventPictureDlcSetMode(EnumDlcMode mode) throws RemoteException;
}
