// Stand-in for the TV service's DTV hearing-impaired setting.
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.ITVApiDtvHearingImpairedAidl;

public class DtvHearingImpairedImpl implements ITVApiDtvHearingImpairedAidl {
    private boolean mEnabled;
    /** Whether the current programme carries hearing-impaired subtitles. */
    private boolean mExist;

    @Override
    public boolean eventDtvHearingImpairedExist() {
        return mExist;
    }

    @Override
    public boolean eventDtvHearingImpairedIsEnabled() {
        return mEnabled;
    }

    @Override
    public void eventDtvHearingImpairedSetEnable(boolean enable) {
        mEnabled = enable;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
