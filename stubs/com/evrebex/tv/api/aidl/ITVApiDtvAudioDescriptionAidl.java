// Stand-in for the TV service SDK interface ITVApiDtvAudioDescriptionAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiDtvAudioDescriptionAidl extends IInterface {
    boolean eventDtvAudioIsDescriptionEnabled() throws RemoteException;
    void eventDtvAudioSetDescriptionEnable(boolean enable) throws RemoteException;
    boolean eventDtvAudioSetDescriptionExist() throws RemoteException;
}
