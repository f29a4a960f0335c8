// Stand-in for the TV service's surround sound setting.
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.ITVApiSoundSurroundAidl;

public class SoundSurroundImpl implements ITVApiSoundSurroundAidl {
    private boolean mEnabled;

    @Override
    public boolean eventSoundSurroundIsEnabled() {
        return mEnabled;
    }

    @Override
    public void eventSoundSurroundSetEnable(boolean enable) {
        mEnabled = enable;
    }

    /**
     * Gives null in this stub, while Android's IInterface.asBinder gives the interface's Binder.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }
}
