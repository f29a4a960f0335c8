/*
 * Drives the red-gain item of the colour-temperature settings menu as a seek bar linked to a
 * remote TV service. The constructor requests the service asynchronously; once the callback stores
 * the colour-temperature interface, getStatus, onGetValue and onSetValue talk to it, and before
 * that they return defaults or do nothing. Values cross between the bar's configured range and a
 * 0–100 service scale using minValue and maxValue, which are only set by getMinValue and
 * getMaxValue, so those must be called before any value is converted.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumColorTempItem;
import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.ITVApiPictureColorTempAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.ITvNotifyListener;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSeekBar;

public class SeekBarPictureColorTempRGain extends CSeekBar {

    /**
     * Remains null until the service connects; a RemoteException during lookup also leaves it
     * null.
     */
    private ITVApiPictureColorTempAidl api;
    /**
     * Filled in by getMaxValue; the scaling methods read this cached copy rather than looking the
     * bound up again.
     */
    private int maxValue;
    private int minValue;


    public SeekBarPictureColorTempRGain(Context context) {
        super(context);
        // Connection completes asynchronously, so the item starts out hidden and becomes active
        // once api is set.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager manager) {
                try {
                    api = manager.getTVApiPictureColorTemp();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // Works because field initializers, including notifyListener, run before the constructor
        // body after super.
        setNotifyListener(notifyListener);
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        // Default when the status call throws; a missing api overrides it with HIDE.
        ITEM_STATUS status = ITEM_STATUS.ENABLE;
        if (api == null){
            status = ITEM_STATUS.HIDE;
        } else {
            EnumItemStatus statusEnum = EnumItemStatus.ITEM_STATUS_ENABLE;
            try {
                statusEnum = api.eventPictureColorTempGetItemStatus(
                        EnumColorTempItem.COLORTEMP_RED_GAIN);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // Any service status other than these three constants leaves the ENABLE default.
            switch (statusEnum) {
                case ITEM_STATUS_DISABLE:
                    status = ITEM_STATUS.DISABLE;
                    break;
                case ITEM_STATUS_ENABLE:
                    status = ITEM_STATUS.ENABLE;
                    break;
                case ITEM_STATUS_HIDE:
                    status = ITEM_STATUS.HIDE;
                    break;
            }
        }
        return status;
    }

    /**
     * Reacts only to the colour-temperature change event, re-reading the value so the bar follows
     * changes made elsewhere.
     */
    ITvNotifyListener notifyListener = new ITvNotifyListener() {
        @Override
        public void onTvNotify(String method, Bundle bundle) {
            switch (method) {
                case "notifyPictureColorTempChange":
                    updateView(onGetValue());
                    break;
            }
        }
    };

    @Override
    public int getMinValue() {
        // Keyed by simple class name; a result of -1 is treated as unset and becomes 0.
        minValue = MenuConfigManager.getInstance().getMinValueOfElement(getClass().getSimpleName());
        if (minValue == -1)
            minValue = 0;
        return minValue;
    }

    @Override
    public int getMaxValue() {
        // A result of -1 is treated as unset and becomes 100.
        maxValue = MenuConfigManager.getInstance().getMaxValueOfElement(getClass().getSimpleName());
        if (maxValue == -1)
            maxValue = 100;
        return maxValue;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.picture_color_temp_red_gain);
    }

    @Override
    public int getIconResId() {
        // 0 is never a valid Android resource id, so no icon resource is supplied.
        return 0;
    }

    @Override
    public int getBackgroundResId() {
        return 0;
    }

    @Override
    public void onSetValue(final Integer data) {
        if (api != null) {
            // Truncating rescale to 0–100: for range 0–255, position 128 gives 12800 / 255 = 50
            // and position 130 gives 13000 / 255 = 50 as well.
            Integer value = (data - minValue) * 100 / (maxValue - minValue);
            try {
                api.eventPictureColorTempSetValue(EnumColorTempItem.COLORTEMP_RED_GAIN, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Integer onGetValue() {
        // Read failures and a missing api leave 0, which maps back to minValue.
        int value = 0;
        if (api != null) {
            try {
                value = api.eventPictureColorTempGetValue(EnumColorTempItem.COLORTEMP_RED_GAIN);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Rounds to the nearest position: for range 0–255, value 50 gives (12750 + 50) / 100 =
        // 128, so setting 130 and reading back shows 128 because both positions share one service
        // step.
        return minValue + (value * (maxValue - minValue) + 50) / 100;
    }
}
