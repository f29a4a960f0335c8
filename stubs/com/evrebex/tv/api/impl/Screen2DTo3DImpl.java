// Stand-in for the TV service's 2D-to-3D conversion: on/off and a depth level.
package com.evrebex.tv.api.impl;

import android.os.Bundle;
import android.os.IBinder;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.aidl.ITVApiScreen2DTo3DAidl;

public class Screen2DTo3DImpl implements ITVApiScreen2DTo3DAidl {
    /** Number of depth levels; levels run from 0 to MAX_DEPTH_LEVEL - 1. */
    private static final int MAX_DEPTH_LEVEL = 5;
    private boolean mEnabled;
    private int mDepthLevel;

    @Override
    public int eventScreen2DTo3DGetDepthLevel() {
        return mDepthLevel;
    }

    @Override
    public boolean eventScreen2DTo3DIsEnabled() {
        return mEnabled;
    }

    @Override
    public int eventScreen2DTo3DMaxDepthLevel() {
        return MAX_DEPTH_LEVEL;
    }

    @Override
    public void eventScreen2DTo3DSetDepthLevel(int level) {
        mDepthLevel = level;
    }

    /** Only a real change is reported: the 2D-to-3D switch writes back what it reads on the notice. */
    @Override
    public void eventScreen2DTo3DSetEnable(boolean enable) {
        if (enable == mEnabled) {
            return;
        }
        mEnabled = enable;
        TvApiSDKManager.getInstance().sendNotify("notifyScreen2DTo3DChange", new Bundle());
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
