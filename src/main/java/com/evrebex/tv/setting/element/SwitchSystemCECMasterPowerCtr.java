/*
 * A settings switch that controls whether CEC-connected devices may power on the TV, backed by the
 * service's CEC interface. The interface is fetched asynchronously in the constructor and kept in
 * api. getStatus makes this switch depend on the main CEC switch: it is hidden until the service
 * is bound and shown greyed out while CEC itself is disabled. onSetValue and onGetValue read and
 * write the power-on permission flag on the service.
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

public class SwitchSystemCECMasterPowerCtr extends CSwitch {

    private ITVApiSystemCecAidl api;

    public SwitchSystemCECMasterPowerCtr(Context context) {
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
     * There are three outcomes: HIDE before the service connects, ENABLE when CEC is on, and
     * DISABLE when CEC is off or the query fails.
     */
    @Override
    public ITEM_STATUS getStatus() {
        ITEM_STATUS result;
        if (api == null) {
            result = ITEM_STATUS.HIDE;
        } else {
            try {
                // The CEC master state is queried on every call, so turning CEC off in the CEC
                // switch greys this item out the next time status is read.
                result = api.eventSystemCecIsEnabled() ? ITEM_STATUS.ENABLE : ITEM_STATUS.DISABLE;
            } catch (RemoteException e) {
                e.printStackTrace();
                // A remote failure greys the item out instead of hiding it, because the service is
                // known to be bound at this point.
                result = ITEM_STATUS.DISABLE;
            }
        }
        return result;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.setting_cec_master_power_ctr);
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
            api.eventSystemCecSetAllowDeviceCtrlTVPowerOnEnable(data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Boolean onGetValue() {
        // Reports off when the remote call throws.
        boolean result = false;
        try {
            result = api.eventSystemCecIsAllowDeviceCtrlTVPowerOnEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }
}
