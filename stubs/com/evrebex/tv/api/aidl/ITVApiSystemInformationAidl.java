// Stand-in for the TV service SDK interface ITVApiSystemInformationAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiSystemInformationAidl extends IInterface {
    String eventSystemInformationGetFirmwareVersion() throws RemoteException;
}
