// Stand-in for the TV service SDK interface ITVApiDtvAudioLanguagePreferenceAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiDtvAudioLanguagePreferenceAidl extends IInterface {
    EnumLanguage eventDtvAudioGetPreferenceLanguage(int prefer) throws RemoteException;
    int eventDtvAudioGetPreferenceLanguageGroupCount() throws RemoteException;
    List<EnumLanguage> eventDtvAudioGetPreferenceLanguageOptions() throws RemoteException;
    void eventDtvAudioSetPreferenceLanguage(int prefer, EnumLanguage language) throws RemoteException;
}
