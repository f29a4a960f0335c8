// Stand-in for the TV service SDK interface ITVApiScreen2DTo3DAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiScreen2DTo3DAidl extends IInterface {
    int eventScreen2DTo3DGetDepthLevel() throws RemoteException;
    boolean eventScreen2DTo3DIsEnabled() throws RemoteException;
    int eventScreen2DTo3DMaxDepthLevel() throws RemoteException;
    void eventScreen2DTo3DSetDepthLevel(int level) throws RemoteException;
    void eventScreen2DTo3DSetEnable(boolean enable) throws RemoteException;
}
