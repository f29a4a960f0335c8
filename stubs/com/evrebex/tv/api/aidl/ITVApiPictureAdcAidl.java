// Stand-in for the TV service SDK interface ITVApiPictureAdcAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiPictureAdcAidl extends IInterface {
    void eventPictureAdcDoPCAutoScreenPosition() throws RemoteException;
    int eventPictureAdcGetValue(EnumAdcItem item) throws RemoteException;
    void eventPictureAdcSetValue(EnumAdcItem item, int value) throws RemoteException;
}
