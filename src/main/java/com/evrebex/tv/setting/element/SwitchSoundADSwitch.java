/*
 * A settings menu switch that turns digital TV audio description on or off through a remote handle
 * fetched by a TvApiSDKManager callback. The item stays hidden until the handle arrives and is
 * enabled from then on. Every read and write goes straight to the service.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioDescriptionAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSwitch;

/**
 * 声音-音频描述
 */
public class SwitchSoundADSwitch extends CSwitch {

    /**
     * Assigned in OnConnected; null means the service connection has not delivered it yet.
     */
    private ITVApiDtvAudioDescriptionAidl api;

    public SwitchSoundADSwitch(Context c) {
        super(c);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiDtvAudioDescription();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        if (api == null) {
            return AContainer.ITEM_STATUS.HIDE;
        } else {
            return AContainer.ITEM_STATUS.ENABLE;
        }
    }

    @Override
    public String getTitle() {
        return resToString(R.string.sound_audio_description);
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
    public void onSetValue(Boolean value) {
        try {
            // Sends the new state on every call, even if it already matches the service.
            api.eventDtvAudioSetDescriptionEnable(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Boolean onGetValue() {
        // Starts false so a RemoteException leaves the switch showing off.
        boolean enable = false;
        try {
            enable = api.eventDtvAudioIsDescriptionEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return enable;
    }
}
