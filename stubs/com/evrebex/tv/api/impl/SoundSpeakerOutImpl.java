// Stand-in for the TV service's speaker balance (0 is the centre).
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.ITVApiSoundSpeakerOutAidl;

public class SoundSpeakerOutImpl implements ITVApiSoundSpeakerOutAidl {
    private int mBalance;

    @Override
    public int eventSoundSpeakerOutGetBalance() {
        return mBalance;
    }

    @Override
    public void eventSoundSpeakerOutSetBalance(int balance) {
        mBalance = balance;
    }

    /**
     * Gives null in this stub, while Android's IInterface.asBinder gives the interface's Binder.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }
}
