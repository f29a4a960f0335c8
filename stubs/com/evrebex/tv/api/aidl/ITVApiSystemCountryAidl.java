// Stand-in for the TV service SDK interface ITVApiSystemCountryAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiSystemCountryAidl extends IInterface {
    EnumCountry eventSystemCountryGetCountry() throws RemoteException;

    List<EnumCountry> eventSystemCountryGetOptions() throws RemoteException;

    void eventSystemCountrySetCountry(EnumCountry country) throws RemoteException;
}
