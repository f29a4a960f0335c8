// Stand-in for the TV service SDK interface ITVApiSystemPropertiesAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiSystemPropertiesAidl extends IInterface {
    String get(String key, String def) throws RemoteException;
    void set(String key, String value) throws RemoteException;
}
