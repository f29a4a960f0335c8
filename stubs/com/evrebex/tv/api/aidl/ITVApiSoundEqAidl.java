// Stand-in for the TV service SDK interface ITVApiSoundEqAidl.
package com.evrebex.tv.api.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiSoundEqAidl extends IInterface {
    List<EnumModeOptionId> eventGetSoundModeOptions() throws RemoteException;
    EnumModeOptionId eventGetCurrentSoundMode() throws RemoteException;
    void eventSetCurrentSoundMode(EnumModeOptionId mode) throws RemoteException;
    EnumSoundEqMode eventSoundEqGetMode() throws RemoteException;
    EntityEqBand eventSoundEqGetBand(EnumEqBand band) throws RemoteException;
    void eventSoundEqSetBand(EnumEqBand band, int value) throws RemoteException;
}
