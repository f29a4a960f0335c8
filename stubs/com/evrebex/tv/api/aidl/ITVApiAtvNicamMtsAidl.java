// Stand-in for the TV service SDK interface ITVApiAtvNicamMtsAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiAtvNicamMtsAidl extends IInterface {
    List<EnumNicamMts> eventAtvNicamMtsGetOptionsList() throws RemoteException;

    EnumNicamMts eventAtvNicamMtsGetValue() throws RemoteException;

    void eventAtvNicamMtsSetValue(EnumNicamMts value) throws RemoteException;
}
