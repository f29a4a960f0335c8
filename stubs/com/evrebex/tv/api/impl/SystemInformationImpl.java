// Stand-in for the TV service's system information: the firmware version, taken from the platform's build id.
package com.evrebex.tv.api.impl;

import android.os.Build;
import android.os.IBinder;

import com.evrebex.tv.api.aidl.ITVApiSystemInformationAidl;

public class SystemInformationImpl implements ITVApiSystemInformationAidl {
    private String mFirmwareVersion = Build.DISPLAY;

    @Override
    public String eventSystemInformationGetFirmwareVersion() {
        return mFirmwareVersion;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
