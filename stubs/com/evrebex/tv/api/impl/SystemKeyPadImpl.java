// Stand-in for the TV service's front keypad lock.
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.ITVApiSystemKeyPadAidl;

public class SystemKeyPadImpl implements ITVApiSystemKeyPadAidl {
    private boolean mLocked;

    @Override
    public boolean eventKeyPadIsLocked() {
        return mLocked;
    }

    @Override
    public void eventKeyPadLockSetLock(boolean lock) {
        mLocked = lock;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
