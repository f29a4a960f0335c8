// Stand-in for the TV service SDK interface ITVApiSoundSpdifOutAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITVApiSoundSpdifOutAidl extends IInterface {
    int eventSoundSpdifOutGetAudioDelay() throws RemoteException;
    EnumSoundSpdifOutMode eventSoundSpdifOutGetMode() throws RemoteException;
    void eventSoundSpdifOutSetAudioDelay(int delay) throws RemoteException;
    void eventSoundSpdifOutSetMode(EnumSoundSpdifOutMode mode) throws RemoteException;
}
