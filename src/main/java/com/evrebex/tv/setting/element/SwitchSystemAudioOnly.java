/*
 * A settings menu switch for an audio-only mode that turns the panel backlight and LVDS dithering
 * off together. Two separate TvApiSDKManager callbacks supply the backlight and LVDS handles, and
 * the item stays hidden until both arrive. The switch value is the inverse of the backlight state.
 * Each change also clears the settings fragment stack through TvFragmentManager.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiSystemBacklightAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemLvdsAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSwitch;

/**
 * 系统-纯音模式
 */
public class SwitchSystemAudioOnly extends CSwitch {

    /**
     * Both handles decide visibility. The backlight handle gives the value, the LVDS handle only
     * switches dithering.
     */
    private ITVApiSystemBacklightAidl api;
    /**
     * Filled by its own connection callback, independent of the backlight handle.
     */
    private ITVApiSystemLvdsAidl apiLvds;

    public SwitchSystemAudioOnly(Context c) {
        super(c);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiSystemBacklight();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // A separate request, so each field is set by its own callback; getStatus checks both.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    apiLvds = iTvApiManager.getTVApiSystemLvds();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        setTriggerTime(0);
    }

    @Override
    public String getTitle() {
        return resToString(R.string.sound_audio_only);
    }

    @Override
    public int getIconResId() {
        return 0;
    }

    @Override
    public int getBackgroundResId() {
        return 0;
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        // Hidden until both handles have arrived.
        if (api == null || apiLvds == null) {
            return AContainer.ITEM_STATUS.HIDE;
        } else {
            return AContainer.ITEM_STATUS.ENABLE;
        }
    }

    @Override
    public void onSetValue(Boolean value) {
        try {
            // Inverted because the switch means audio only: value true sends false, turning the
            // backlight off, and then turns dithering off.
            api.eventSystemBacklightEnable(!value);
            // Waits 100 ms between the backlight call and the dithering call, blocking the calling
            // thread.
            Thread.sleep(100);
            apiLvds.eventSystemLvdsDitherSetEnable(!value);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Runs after every change, including when a remote call threw.
        TvFragmentManager.getInstance().cleanFragmentStack();
    }

    @Override
    public Boolean onGetValue() {
        boolean enable = false;
        try {
            enable = api.eventSystemBacklightIsEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Inverted, so a lit backlight reads as audio-only off. A failed read leaves enable false
        // and therefore reports true.
        return !enable;
    }

}
