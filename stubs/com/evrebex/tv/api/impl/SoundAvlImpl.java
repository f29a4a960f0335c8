// Stand-in for the TV service's automatic volume levelling (AVL) setting.
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.ITVApiSoundAvlAidl;

public class SoundAvlImpl implements ITVApiSoundAvlAidl {
    private boolean mEnabled;

    @Override
    public boolean eventSoundAvlIsEnabled() {
        return mEnabled;
    }

    @Override
    public void eventSoundAvlSetEnable(boolean enable) {
        mEnabled = enable;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
