// Stand-in for the TV service's LVDS panel link: the dither setting.
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.ITVApiSystemLvdsAidl;

public class SystemLvdsImpl implements ITVApiSystemLvdsAidl {
    private boolean mDitherEnabled = true;

    @Override
    public void eventSystemLvdsDitherSetEnable(boolean enable) {
        mDitherEnabled = enable;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
