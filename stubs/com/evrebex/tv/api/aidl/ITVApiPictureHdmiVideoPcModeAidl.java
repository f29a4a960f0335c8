// Stand-in for the TV service SDK interface ITVApiPictureHdmiVideoPcModeAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiPictureHdmiVideoPcModeAidl extends IInterface {
    EnumHdmiPcVideoMode eventPictureHdmiGetPcVideoMode() throws RemoteException;
    void eventPictureHdmiSetVideoPcMode(EnumHdmiPcVideoMode mode) throws RemoteException;
}
