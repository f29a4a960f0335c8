/*
 * A settings switch that controls whether the TV automatically powers connected CEC devices,
 * through the service's CEC interface. The interface arrives asynchronously through the connection
 * callback and is kept in api. Its status follows the main CEC setting: it is hidden before the
 * service binds, enabled while CEC is on, and greyed out while CEC is off or cannot be queried.
 * The value itself is read from and written to the auto-power flag on the service.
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

public class SwitchSystemCECSlavePowerCtr extends CSwitch {

    private ITVApiSystemCecAidl api;

    public SwitchSystemCECSlavePowerCtr(Context context) {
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
    }

    /**
     * Status uses the same rule as the master-power switch: it tracks eventSystemCecIsEnabled
     * rather than this switch's own flag.
     */
    @Override
    public ITEM_STATUS getStatus() {
        ITEM_STATUS result;
        if (api == null) {
            result = ITEM_STATUS.HIDE;
        } else {
            try {
                // The main CEC flag is queried on every status request, so this switch follows
                // changes made in the CEC switch without any extra notification.
                result = api.eventSystemCecIsEnabled() ? ITEM_STATUS.ENABLE : ITEM_STATUS.DISABLE;
            } catch (RemoteException e) {
                e.printStackTrace();
                // Once bound, a failed query leaves the item visible but disabled.
                result = ITEM_STATUS.DISABLE;
            }
        }
        return result;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.setting_cec_slave_power_ctr);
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
            api.eventSystemCecSetAutoPowerConnectedDeviceEnable(data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Boolean onGetValue() {
        // Defaults to off if the service call throws.
        boolean result = false;
        try {
            result = api.eventSystemCecIsAutoPowerConnectedDeviceEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }
}
