// Stand-in for the TV service's main board serial number, taken from the platform's build serial.
package com.evrebex.tv.api.impl;

import android.os.Build;
import android.os.IBinder;

import com.evrebex.tv.api.aidl.ITVApiSystemBoardSnAidl;

public class SystemBoardSnImpl implements ITVApiSystemBoardSnAidl {
    private String mSerialNumber = Build.SERIAL;

    @Override
    public String eventSystemBoardSnGetSerialNumber() {
        return mSerialNumber;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
