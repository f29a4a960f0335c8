// Stand-in for the TV service SDK interface ITVApiSoundSpeakerOutAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiSoundSpeakerOutAidl extends IInterface {
    int eventSoundSpeakerOutGetBalance() throws RemoteException;
    void eventSoundSpeakerOutSetBalance(int balance) throws RemoteException;
}
