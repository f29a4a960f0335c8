// Stand-in for the TV service SDK interface ITVApiScreen3DGeneralAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiScreen3DGeneralAidl extends IInterface {
    EnumInput3DMode eventScreen3DGeneralGetMode() throws RemoteException;
    List<EnumInput3DMode> eventScreen3DGeneralGetOptionsList() throws RemoteException;
    boolean eventScreen3DGeneralIsLRExchanged() throws RemoteException;
    void eventScreen3DGeneralSetLRExchange(boolean exchange) throws RemoteException;
    void eventScreen3DGeneralSetMode(EnumInput3DMode mode) throws RemoteException;
}
