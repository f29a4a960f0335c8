// Stand-in for the TV service SDK interface ITVApiSystemInputSourceAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiSystemInputSourceAidl extends IInterface {
    EntityInputSource eventSystemInputSourceGetInputSource() throws RemoteException;

    List<EntityInputSource> eventSystemInputSourceGetList() throws RemoteException;

    void eventSystemInputSourceSetInputSource(int id) throws RemoteException;

    void eventSystemInputSourceSetLock(int id, boolean lock) throws RemoteException;
}
