// Stand-in for the TV service SDK interface ITVApiSystemParentalControlAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiSystemParentalControlAidl extends IInterface {
    int eventSystemParentalControlGetLevel() throws RemoteException;
    void eventSystemParentalControlSetLevel(int level) throws RemoteException;
}
