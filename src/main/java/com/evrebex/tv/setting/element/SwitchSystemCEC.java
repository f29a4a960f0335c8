/*
 * A settings menu switch that turns HDMI-CEC on or off through the TV service's CEC interface. The
 * constructor asks TvApiSDKManager for the service, and the callback stores the interface in api
 * once the connection is made. Until then getStatus hides the item. Reads and writes go straight
 * to the remote interface, and a failed read reports false.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiSystemCecAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.CSwitch;

public class SwitchSystemCEC extends CSwitch {

    /**
     * Null until OnConnected runs, which may happen after the constructor has returned, so every
     * state check depends on this field.
     */
    private ITVApiSystemCecAidl api;

    public SwitchSystemCEC(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiSystemCec();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        setTriggerTime(0);
    }

    @Override
    public ITEM_STATUS getStatus() {
        // The item is hidden rather than greyed out while the service is unbound, so it only
        // appears once api has been set.
        return api==null?ITEM_STATUS.HIDE:ITEM_STATUS.ENABLE;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.setting_cec);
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
    public void onSetValue(Boolean data) {
        try {
            // The value is written straight to the service; no local copy is kept, so onGetValue
            // always asks the service again.
            api.eventSystemCecSetEnable(data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Boolean onGetValue() {
        // Falls back to false (off) when the remote call throws.
        boolean result = false;
        try {
            result = api.eventSystemCecIsEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }
}
