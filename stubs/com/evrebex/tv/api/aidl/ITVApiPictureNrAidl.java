// Stand-in for the TV service SDK interface ITVApiPictureNrAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiPictureNrAidl extends IInterface {
    EnumNr eventPictureNrGetMode() throws RemoteException;
    void eventPictureNrSetMode(EnumNr mode) throws RemoteException;
}
