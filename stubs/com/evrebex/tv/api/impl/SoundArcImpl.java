// Stand-in for the TV service's HDMI audio return channel (ARC) setting.
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.ITVApiSoundArcAidl;

public class SoundArcImpl implements ITVApiSoundArcAidl {
    private boolean mEnabled;

    @Override
    public boolean eventSoundArcIsEnabled() {
        return mEnabled;
    }

    @Override
    public void eventSoundArcSetEnable(boolean enable) {
        mEnabled = enable;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
