// Stand-in for the TV service's teletext decoder: key 1034 opens the teletext of the playing
// channel; while it is on, BACK or 1034 close it and page keys are taken.
package com.evrebex.tv.api.impl;

import android.view.KeyEvent;

import com.evrebex.tv.api.aidl.EnumTeletextCharset;
import com.evrebex.tv.api.aidl.ITVApiTvTeletextAidl;

import java.util.Arrays;
import java.util.List;

public class TvTeletextImpl extends BaseApi implements ITVApiTvTeletextAidl {
    private static final int KEY_TEXT = 1034;

    @Override
    public List<EnumTeletextCharset> eventGetTVTeletextCharsetOptions() {
        return Arrays.asList(EnumTeletextCharset.values());
    }

    @Override
    public boolean eventTVTeletextExist() {
        synchronized (s) {
            TvState.Channel c = s.current();
            return c != null && c.svc != null && c.svc.teletext;
        }
    }

    @Override
    public EnumTeletextCharset eventTVTeletextGetCharset() {
        return s.charset;
    }

    @Override
    public boolean eventTVTeletextIsOn() {
        return s.teletextOn;
    }

    @Override
    public void eventTVTeletextSetCharset(EnumTeletextCharset charset) {
        s.charset = charset;
    }

    @Override
    public boolean eventTVTeletextTransmitKeyEvent(int keyCode) {
        synchronized (s) {
            if (!s.teletextOn) {
                s.teletextOn = keyCode == KEY_TEXT && eventTVTeletextExist();
                return s.teletextOn;
            }
            if (keyCode == KEY_TEXT || keyCode == KeyEvent.KEYCODE_BACK) {
                s.teletextOn = false;
                return true;
            }
            return (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
                    || (keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_RIGHT)
                    || (keyCode >= KeyEvent.KEYCODE_PROG_RED && keyCode <= KeyEvent.KEYCODE_PROG_BLUE);
        }
    }
}
