// Stand-in for the TV service's debug settings: suspend-to-RAM (STR) standby.
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.ITVApiSystemDebugAidl;

public class SystemDebugImpl implements ITVApiSystemDebugAidl {
    private boolean mStrEnabled;

    @Override
    public void eventSystemDebugSetStrEnable(boolean enable) {
        mStrEnabled = enable;
    }

    @Override
    public boolean eventSystemDebugStrIsEnabled() {
        return mStrEnabled;
    }

    /**
     * Gives null in this stub, while Android's IInterface.asBinder gives the interface's Binder.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }
}
