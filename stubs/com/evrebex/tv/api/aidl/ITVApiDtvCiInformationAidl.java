// Stand-in for the TV service SDK interface ITVApiDtvCiInformationAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiDtvCiInformationAidl extends IInterface {
    boolean eventDtvCiInformationBackMenu() throws RemoteException;

    EntityCiInformationPage eventDtvCiInformationGetCurrentPage(boolean refresh) throws RemoteException;

    boolean eventDtvCiInformationSetInputNumber(int number) throws RemoteException;

    void eventDtvCiInformationSetSelect(int index) throws RemoteException;

    boolean eventDtvCiIsInserted() throws RemoteException;
}
