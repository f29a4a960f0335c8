// Stand-in for the TV service's clock: the system clock plus a user-set offset, a time zone and the sync mode.
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.EnumTimeSyncMode;
import com.evrebex.tv.api.aidl.ITVApiSystemDateTimeAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class SystemDateTimeImpl implements ITVApiSystemDateTimeAidl {
    private long mOffsetMillis;
    private int mTimeZoneSeconds = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    private EnumTimeSyncMode mSyncMode = EnumTimeSyncMode.TIME_SYNC_AUTO;

    /** Seconds since the epoch. */
    @Override
    public long eventSystemDateTimeGetDateTime() {
        return (System.currentTimeMillis() + mOffsetMillis) / 1000;
    }

    @Override
    public void eventSystemDateTimeSetDateTime(int seconds) {
        mOffsetMillis = seconds * 1000L - System.currentTimeMillis();
    }

    @Override
    public EnumTimeSyncMode eventSystemDateTimeGetTimeSyncMode() {
        return mSyncMode;
    }

    @Override
    public List<EnumTimeSyncMode> eventSystemDateTimeGetTimeSyncModeOptions() {
        return new ArrayList<>(Arrays.asList(EnumTimeSyncMode.values()));
    }

    /** Any mode but TIME_SYNC_OFF follows the synced clock again, dropping the user's offset. */
    @Override
    public void eventSystemDateTimeSetTimeSyncMode(EnumTimeSyncMode mode) {
        mSyncMode = mode;
        if (mode != EnumTimeSyncMode.TIME_SYNC_OFF) {
            mOffsetMillis = 0;
        }
    }

    /** Offset from UTC in seconds. */
    @Override
    public int eventSystemDateTimeGetTimeZone() {
        return mTimeZoneSeconds;
    }

    @Override
    public void eventSystemDateTimeSetTimeZone(int offsetSeconds) {
        mTimeZoneSeconds = offsetSeconds;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
