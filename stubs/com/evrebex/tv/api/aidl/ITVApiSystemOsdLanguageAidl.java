// Stand-in for the TV service SDK interface ITVApiSystemOsdLanguageAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiSystemOsdLanguageAidl extends IInterface {
    EnumLanguage eventSystemOsdLanguageGetLanguage() throws RemoteException;
    List<EnumLanguage> eventSystemOsdLanguageGetLanguageOptions() throws RemoteException;
    void eventSystemOsdLanguageSetLanguage(EnumLanguage language) throws RemoteException;
}
