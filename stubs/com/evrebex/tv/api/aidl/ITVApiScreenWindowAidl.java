// Stand-in for the TV service SDK interface ITVApiScreenWindowAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiScreenWindowAidl extends IInterface {
    void eventScreenWindowMute(boolean mute) throws RemoteException;
    void eventScreenWindowSetFull() throws RemoteException;
    void eventScreenWindowSetPipValue(int x, int y, int width, int height) throws RemoteException;
}
