// Stand-in for the TV service SDK interface ITVApiTvAntennaTypeAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiTvAntennaTypeAidl extends IInterface {
    EnumAntennaType eventGetAntennaType() throws RemoteException;

    List<EnumAntennaType> eventGetAntennaTypeOptions() throws RemoteException;

    void eventSetAntennaType(EnumAntennaType type) throws RemoteException;
}
