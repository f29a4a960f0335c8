// Stand-in for the TV service's DTV audio description (visually impaired) setting.
package com.evrebex.tv.api.impl;

import android.os.IBinder;

import com.evrebex.tv.api.aidl.ITVApiDtvAudioDescriptionAidl;

public class DtvAudioDescriptionImpl implements ITVApiDtvAudioDescriptionAidl {
    private boolean mEnabled;
    /** Whether the current programme carries an audio description stream. */
    private boolean mExist;

    @Override
    public boolean eventDtvAudioIsDescriptionEnabled() {
        return mEnabled;
    }

    @Override
    public void eventDtvAudioSetDescriptionEnable(boolean enable) {
        mEnabled = enable;
    }

    @Override
    public boolean eventDtvAudioSetDescriptionExist() {
        return mExist;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
