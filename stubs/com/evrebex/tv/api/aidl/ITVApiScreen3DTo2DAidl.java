// Stand-in for the TV service SDK interface ITVApiScreen3DTo2DAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiScreen3DTo2DAidl extends IInterface {
    boolean eventScreen3DTo2DIsEnabled() throws RemoteException;
    void eventScreen3DTo2DSetEnable(boolean enable) throws RemoteException;
}
