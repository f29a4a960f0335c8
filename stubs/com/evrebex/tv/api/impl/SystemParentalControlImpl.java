// Stand-in for the TV service's parental rating level (0 is no restriction).
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.ITVApiSystemParentalControlAidl;

public class SystemParentalControlImpl implements ITVApiSystemParentalControlAidl {
    private int mLevel;

    @Override
    public int eventSystemParentalControlGetLevel() {
        return mLevel;
    }

    @Override
    public void eventSystemParentalControlSetLevel(int level) {
        mLevel = level;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
