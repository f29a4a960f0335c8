// Stand-in for the TV service's time-shift recorder: each action answers with notifyPvrChange
// (status 0 stopped, 1 recording, 2 paused; times in seconds).
package com.evrebex.tv.api.impl;

import android.os.Bundle;
import android.os.SystemClock;

import com.evrebex.tv.api.aidl.EnumPlayerControlAction;
import com.evrebex.tv.api.aidl.ITVApiTvPvrAidl;

public class TvPvrImpl extends BaseApi implements ITVApiTvPvrAidl {
    private static final int STOPPED = 0, RECORDING = 1, PAUSED = 2;
    private static final int SEEK_SECONDS = 30;
    private int mStatus = STOPPED;
    private long mStart, mPausedAt;   // ms
    private int mShifted;             // s, behind live when not paused

    @Override
    public synchronized void eventPvrControlAction(EnumPlayerControlAction action) {
        long now = SystemClock.elapsedRealtime();
        int recorded = mStatus == STOPPED ? 0 : (int) ((now - mStart) / 1000);
        if (mStatus == PAUSED) {
            mShifted += (int) ((now - mPausedAt) / 1000);
            mPausedAt = now;
        }
        switch (action) {
            case ACTION_RECORD:
                if (mStatus == STOPPED) {
                    mStart = now;
                    mShifted = 0;
                    recorded = 0;
                }
                mStatus = RECORDING;
                break;
            case ACTION_PAUSE:
                if (mStatus != STOPPED) {
                    mStatus = mStatus == PAUSED ? RECORDING : PAUSED;
                    mPausedAt = now;
                }
                break;
            case ACTION_FAST_FORWARD:
                mShifted = Math.max(0, mShifted - SEEK_SECONDS);
                break;
            case ACTION_FAST_BACKWARD:
                mShifted = Math.min(recorded, mShifted + SEEK_SECONDS);
                break;
            case ACTION_STOP:
                mStatus = STOPPED;
                mShifted = 0;
                recorded = 0;
                break;
        }
        Bundle b = new Bundle();
        b.putInt("status", mStatus);
        b.putInt("recordedDurationTime", recorded);
        b.putInt("shiftedTime", mShifted);
        TvState.notify("notifyPvrChange", b);
    }
}
