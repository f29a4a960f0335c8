/*
 * A settings menu switch for automatic volume control, backed by one remote handle obtained
 * through a TvApiSDKManager callback. getStatus hides the item until the handle arrives.
 * onSetValue first reads the service state and writes only when the requested value differs.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiSoundAvlAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSwitch;

/**
 * 声音-自动音量控制
 */
public class SwitchSoundAVL extends CSwitch {

    /**
     * Package-private, and null until OnConnected assigns it.
     */
    ITVApiSoundAvlAidl api;

    public SwitchSoundAVL(Context c) {
        super(c);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiSoundAvl();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        return api == null ? AContainer.ITEM_STATUS.HIDE : AContainer.ITEM_STATUS.ENABLE;
    }

    @Override
    public void onSetValue(Boolean value) {
        // Skips the remote write when the service already reports the requested state. Example: if
        // the service is on and value is true, no call is made. A failed read counts as false, so
        // a request for true is still sent.
        if (value != onGetValue()) {
            try {
                api.eventSoundAvlSetEnable(value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Boolean onGetValue() {
        // Stays false on RemoteException, and that value also drives the comparison in onSetValue.
        boolean isEnabled = false;
        try {
            isEnabled = api.eventSoundAvlIsEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.sound_avc);
    }

    @Override
    public int getIconResId() {
        return 0;
    }

    @Override
    public int getBackgroundResId() {
        return 0;
    }
}
