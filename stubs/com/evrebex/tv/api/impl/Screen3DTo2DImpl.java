// Stand-in for the TV service's 3D-to-2D setting.
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.ITVApiScreen3DTo2DAidl;

public class Screen3DTo2DImpl implements ITVApiScreen3DTo2DAidl {
    private boolean mEnabled;

    @Override
    public boolean eventScreen3DTo2DIsEnabled() {
        return mEnabled;
    }

    @Override
    public void eventScreen3DTo2DSetEnable(boolean enable) {
        mEnabled = enable;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
