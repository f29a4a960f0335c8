// Stand-in for the TV service SDK interface ITVApiTvTeletextAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiTvTeletextAidl extends IInterface {
    List<EnumTeletextCharset> eventGetTVTeletextCharsetOptions() throws RemoteException;

    boolean eventTVTeletextExist() throws RemoteException;

    EnumTeletextCharset eventTVTeletextGetCharset() throws RemoteException;

    boolean eventTVTeletextIsOn() throws RemoteException;

    void eventTVTeletextSetCharset(EnumTeletextCharset charset) throws RemoteException;

    boolean eventTVTeletextTransmitKeyEvent(int keyCode) throws RemoteException;
}
