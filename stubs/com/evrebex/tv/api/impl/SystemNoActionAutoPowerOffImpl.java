// Stand-in for the TV service's auto standby after a time without user action (seconds; 0 is off).
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.ITVApiSystemNoActionAutoPowerOffAidl;

public class SystemNoActionAutoPowerOffImpl implements ITVApiSystemNoActionAutoPowerOffAidl {
    private int mSeconds;

    @Override
    public int eventSystemNoActionAutoPowerOffGetSettings() {
        return mSeconds;
    }

    @Override
    public void eventSystemNoActionAutoPowerOffSetSettings(int seconds) {
        mSeconds = seconds;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
