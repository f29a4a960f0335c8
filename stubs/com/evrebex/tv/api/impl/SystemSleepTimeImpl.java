// Stand-in for the TV service's sleep timer: counts down from the time set (seconds; 0 is off).
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.ITVApiSystemSleepTimeAidl;

public class SystemSleepTimeImpl implements ITVApiSystemSleepTimeAidl {
    /** When the timer runs out, in System.currentTimeMillis() terms; 0 while it is off. */
    private long mEndMillis;

    @Override
    public int eventSystemSleepTimeGetRemaining() {
        // Rounded up, so a timer just set to 10 minutes still reads 600 s.
        return (int) Math.max(0, (mEndMillis - System.currentTimeMillis() + 999) / 1000);
    }

    @Override
    public void eventSystemSleepTimeSetSleepTime(int seconds) {
        mEndMillis = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
