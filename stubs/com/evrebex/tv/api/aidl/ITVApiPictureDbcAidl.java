// Stand-in for the TV service SDK interface ITVApiPictureDbcAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiPictureDbcAidl extends IInterface {
    EnumItemStatus eventPictureDbcGetItemStatus() throws RemoteException;
    boolean eventPictureDbcIsEnable() throws RemoteException;
    void eventPictureDbcSetEnable(boolean enable) throws RemoteException;
}
