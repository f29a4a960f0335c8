// Stand-in for the TV service's dynamic backlight control (DBC) setting.
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.ITVApiPictureDbcAidl;

public class PictureDbcImpl implements ITVApiPictureDbcAidl {
    private boolean mEnabled;
    private EnumItemStatus mStatus = EnumItemStatus.ITEM_STATUS_ENABLE;

    @Override
    public EnumItemStatus eventPictureDbcGetItemStatus() {
        return mStatus;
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
