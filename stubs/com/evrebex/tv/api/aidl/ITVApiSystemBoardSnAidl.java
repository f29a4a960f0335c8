// Stand-in for the TV service SDK interface ITVApiSystemBoardSnAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiSystemBoardSnAidl extends IInterface {
    String eventSystemBoardSnGetSerialNumber() throws RemoteException;
}
