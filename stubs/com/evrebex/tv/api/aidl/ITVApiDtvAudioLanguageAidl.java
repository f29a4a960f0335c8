// Stand-in for the TV service SDK interface ITVApiDtvAudioLanguageAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiDtvAudioLanguageAidl extends IInterface {
    List<EntityAudioLanguageOption> eventDtvAudioGetActiveOptions() throws RemoteException;

    int eventDtvAudioGetCurrentAudioLanguage() throws RemoteException;

    void eventDtvAudioSetChannel(EnumAudioChannel channel) throws RemoteException;

    void eventDtvAudioSetCurrentAudioLanguage(int optionId) throws RemoteException;
}
