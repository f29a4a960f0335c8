// Stand-in for the TV service's 3D input format and left/right exchange settings.
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.EnumInput3DMode;
import com.evrebex.tv.api.aidl.ITVApiScreen3DGeneralAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Screen3DGeneralImpl implements ITVApiScreen3DGeneralAidl {
    private EnumInput3DMode mMode = EnumInput3DMode.INPUT_3D_MODE_OFF;
    private boolean mLRExchanged;

    @Override
    public EnumInput3DMode eventScreen3DGeneralGetMode() {
        return mMode;
    }

    @Override
    public List<EnumInput3DMode> eventScreen3DGeneralGetOptionsList() {
        return new ArrayList<>(Arrays.asList(EnumInput3DMode.values()));
    }

    @Override
    public boolean eventScreen3DGeneralIsLRExchanged() {
        return mLRExchanged;
    }

    @Override
    public void eventScreen3DGeneralSetLRExchange(boolean exchange) {
        mLRExchanged = exchange;
    }

    @Override
    public void eventScreen3DGeneralSetMode(EnumInput3DMode mode) {
        mMode = mode;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
