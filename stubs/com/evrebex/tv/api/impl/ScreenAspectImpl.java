// Stand-in for the TV service's picture aspect (zoom) setting.
package com.evrebex.tv.api.impl;

import android.os.Bundle;
import android.os.IBinder;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.aidl.EnumAspect;
import com.evrebex.tv.api.aidl.ITVApiScreenAspectAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScreenAspectImpl implements ITVApiScreenAspectAidl {
    private EnumAspect mMode = EnumAspect.ASPECT_16X9;

    @Override
    public EnumAspect eventScreenAspectGetMode() {
        return mMode;
    }

    @Override
    public List<EnumAspect> eventScreenAspectGetOptionsList() {
        return new ArrayList<>(Arrays.asList(EnumAspect.values()));
    }

    /** The zoom key and the menu both set it, so a change is reported to the other. */
    @Override
    public void eventScreenAspectSetMode(EnumAspect mode) {
        if (mode == mMode) {
            return;
        }
        mMode = mode;
        TvApiSDKManager.getInstance().sendNotify("notifyScreenAspectChange", new Bundle());
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
