// Stand-in for the TV service's S/PDIF output: output format and audio delay (0-100).
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.EnumSoundSpdifOutMode;
import com.evrebex.tv.api.aidl.ITVApiSoundSpdifOutAidl;

public class SoundSpdifOutImpl implements ITVApiSoundSpdifOutAidl {
    private EnumSoundSpdifOutMode mMode = EnumSoundSpdifOutMode.SPDIF_OUT_PCM;
    private int mDelay;

    @Override
    public int eventSoundSpdifOutGetAudioDelay() {
        return mDelay;
    }

    @Override
    public EnumSoundSpdifOutMode eventSoundSpdifOutGetMode() {
        return mMode;
    }

    @Override
    public void eventSoundSpdifOutSetAudioDelay(int delay) {
        mDelay = delay;
    }

    @Override
    public void eventSoundSpdifOutSetMode(EnumSoundSpdifOutMode mode) {
        mMode = mode;
    }

    /**
     * Gives null in this stub, while Android's IInterface.asBinder gives the interface's Binder.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }
}
