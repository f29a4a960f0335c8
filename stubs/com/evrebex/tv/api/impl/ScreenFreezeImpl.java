// Stand-in for the TV service's picture freeze.
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.ITVApiScreenFreezeAidl;

public class ScreenFreezeImpl implements ITVApiScreenFreezeAidl {
    private boolean mFrozen;

    /** Returns whether the request was carried out; here it always is. */
    @Override
    public boolean eventScreenFreezeEnable(boolean enable) {
        mFrozen = enable;
        return true;
    }

    @Override
    public boolean eventScreenIsFreezeEnabled() {
        return mFrozen;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
