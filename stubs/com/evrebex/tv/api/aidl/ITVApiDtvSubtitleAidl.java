// Stand-in for the TV service SDK interface ITVApiDtvSubtitleAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiDtvSubtitleAidl extends IInterface {
    List<EntitySubtitleLanguageOption> eventDtvSubtitleGetActiveOptions() throws RemoteException;

    int eventDtvSubtitleGetCurrentLanguage() throws RemoteException;

    boolean eventDtvSubtitleIsEnabled() throws RemoteException;

    void eventDtvSubtitleSetCurrentLanguage(int optionId) throws RemoteException;

    void eventDtvSubtitleSetEnable(boolean enable) throws RemoteException;
}
