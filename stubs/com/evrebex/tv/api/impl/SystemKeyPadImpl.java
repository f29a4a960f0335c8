// Stand-in for the TV service's front keypad lock.
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.TvApiSDKManager;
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

    /** For a run or a test: a key of the TV's own keypad is pressed; while locked, the TV says so. */
    public void pressKey() {
        if (mLocked) {
            TvApiSDKManager.getInstance().sendNotify("notifyKeyPadLockedPopupMsg", null);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
