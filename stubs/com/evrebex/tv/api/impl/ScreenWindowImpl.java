// Stand-in for the TV service's video window: full screen or a picture-in-picture rectangle, and video mute.
package com.evrebex.tv.api.impl;

import android.graphics.Rect;
import android.os.IBinder;

import com.evrebex.tv.api.aidl.ITVApiScreenWindowAidl;

public class ScreenWindowImpl implements ITVApiScreenWindowAidl {
    private boolean mMuted;
    /** Null while the video fills the screen. */
    private Rect mPipWindow;

    @Override
    public void eventScreenWindowMute(boolean mute) {
        mMuted = mute;
    }

    @Override
    public void eventScreenWindowSetFull() {
        mPipWindow = null;
    }

    @Override
    public void eventScreenWindowSetPipValue(int x, int y, int width, int height) {
        mPipWindow = new Rect(x, y, x + width, y + height);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
