// Stand-in for the TV service's panel backlight: on/off and the dimming PWM duty (0-100).
package com.evrebex.tv.api.impl;

import android.os.Bundle;
import android.os.IBinder;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.ITVApiSystemBacklightAidl;

public class SystemBacklightImpl implements ITVApiSystemBacklightAidl {
    private boolean mEnabled = true;
    private int mDuty = 100;

    @Override
    public int eventSystemBacklightDimmingPWMGetDuty() {
        return mDuty;
    }

    @Override
    public void eventSystemBacklightDimmingPWMSetDuty(int duty) {
        if (duty == mDuty) {
            return;
        }
        mDuty = duty;
        TvApiSDKManager.getInstance().sendNotify("notifySystemBacklightChange", new Bundle());
    }

    @Override
    public void eventSystemBacklightEnable(boolean enable) {
        if (enable == mEnabled) {
            return;
        }
        mEnabled = enable;
        TvApiSDKManager.getInstance().sendNotify("notifySystemBacklightChange", new Bundle());
    }

    @Override
    public EnumItemStatus eventSystemBacklightGetItemStatus() {
        return TvState.get().itemStatus("BACKLIGHT");
    }

    @Override
    public boolean eventSystemBacklightIsEnabled() {
        return mEnabled;
    }

    /**
     * Gives null in this stub, while Android's IInterface.asBinder gives the interface's Binder.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }
}
