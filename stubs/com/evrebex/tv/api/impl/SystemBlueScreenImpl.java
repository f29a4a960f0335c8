// Stand-in for the TV service's blue screen on no signal setting.
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.ITVApiSystemBlueScreenAidl;

public class SystemBlueScreenImpl implements ITVApiSystemBlueScreenAidl {
    private boolean mEnabled;

    @Override
    public boolean eventSystemBlueScreenIsEnabled() {
        return mEnabled;
    }

    @Override
    public void eventSystemBlueScreenSetEnable(boolean enable) {
        mEnabled = enable;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
