// Stand-in for the TV service's dynamic backlight control (DBC) setting.
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.ITVApiPictureDbcAidl;

public class PictureDbcImpl implements ITVApiPictureDbcAidl {
    private boolean mEnabled;

    @Override
    public EnumItemStatus eventPictureDbcGetItemStatus() {
        return TvState.get().itemStatus("DBC");
    }

    @Override
    public boolean eventPictureDbcIsEnable() {
        return mEnabled;
    }

    @Override
    public void eventPictureDbcSetEnable(boolean enable) {
        mEnabled = enable;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
