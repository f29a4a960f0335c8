// Stand-in for the TV service's HDMI input mode setting (auto, DVI/PC graphic or HDMI video).
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.EnumHdmiPcVideoMode;
import com.evrebex.tv.api.aidl.ITVApiPictureHdmiVideoPcModeAidl;

public class PictureHdmiVideoPcModeImpl implements ITVApiPictureHdmiVideoPcModeAidl {
    private EnumHdmiPcVideoMode mMode = EnumHdmiPcVideoMode.MODE_AUTO;

    @Override
    public EnumHdmiPcVideoMode eventPictureHdmiGetPcVideoMode() {
        return mMode;
    }

    @Override
    public void eventPictureHdmiSetVideoPcMode(EnumHdmiPcVideoMode mode) {
        mMode = mode;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
