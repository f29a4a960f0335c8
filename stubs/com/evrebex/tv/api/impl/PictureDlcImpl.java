// Stand-in for the TV service's dynamic luminance control (DLC) setting.
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.EnumDlcMode;
import com.evrebex.tv.api.aidl.ITVApiPictureDlcAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PictureDlcImpl implements ITVApiPictureDlcAidl {
    private EnumDlcMode mMode = EnumDlcMode.DLC_OFF;

    @Override
    public EnumDlcMode eventPictureDlcGetMode() {
        return mMode;
    }

    @Override
    public List<EnumDlcMode> eventPictureDlcGetOptionsList() {
        return new ArrayList<>(Arrays.asList(EnumDlcMode.values()));
    }

    @Override
    public void eventPictureDlcSetMode(EnumDlcMode mode) {
        mMode = mode;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
