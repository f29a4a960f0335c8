// Stand-in for the TV service SDK interface ITVApiDtvSubtitlePreferenceAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiDtvSubtitlePreferenceAidl extends IInterface {
    EnumLanguage eventDtvSubtitleGetPreferenceLanguage(int prefer) throws RemoteException;
    int eventDtvSubtitleGetPreferenceLanguageGroupCount() throws RemoteException;
    List<EnumLanguage> eventDtvSubtitleGetPreferenceLanguageOptions() throws RemoteException;
    void eventDtvSubtitleSetPreferenceLanguage(int prefer, EnumLanguage language) throws RemoteException;
}
