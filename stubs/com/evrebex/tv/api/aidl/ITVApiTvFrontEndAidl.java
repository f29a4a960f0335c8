// Stand-in for the TV service SDK interface ITVApiTvFrontEndAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiTvFrontEndAidl extends IInterface {
    int eventTvFrontEndGetSignalStrength() throws RemoteException;
}
