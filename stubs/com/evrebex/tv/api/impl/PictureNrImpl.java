// Stand-in for the TV service's noise reduction setting.
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.EnumNr;
import com.evrebex.tv.api.aidl.ITVApiPictureNrAidl;

public class PictureNrImpl implements ITVApiPictureNrAidl {
    private EnumNr mMode = EnumNr.NR_OFF;

    @Override
    public EnumNr eventPictureNrGetMode() {
        return mMode;
    }

    @Override
    public void eventPictureNrSetMode(EnumNr mode) {
        mMode = mode;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
