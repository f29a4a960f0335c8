// Stand-in for the TV service SDK interface ITVApiTvPvrAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiTvPvrAidl extends IInterface {
    void eventPvrControlAction(EnumPlayerControlAction action) throws RemoteException;
}
