// Stand-in for the TV service SDK interface ITVApiTvLcnAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiTvLcnAidl extends IInterface {
    boolean eventIsLcnEnabled() throws RemoteException;

    void eventSetLcnEnable(boolean enable) throws RemoteException;
}
