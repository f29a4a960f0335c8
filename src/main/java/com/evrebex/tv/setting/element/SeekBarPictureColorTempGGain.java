/*
 * Shows the green-gain item of the picture colour-temperature settings as a seek bar backed by a
 * remote TV service. The constructor asks TvApiSDKManager for the service, and the connection
 * callback later stores the colour-temperature interface in api; until then every call treats the
 * item as unavailable. onSetValue and onGetValue convert between the bar's configured range and a
 * 0–100 scale sent to the service, using minValue and maxValue as last stored by getMinValue and
 * getMaxValue, so those getters must run before values are read or written.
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

public class SeekBarPictureColorTempGGain extends CSeekBar {

    /**
     * Null until the connection callback runs; every method checks it before calling the service.
     */
    private ITVApiPictureColorTempAidl api;
    /**
     * Both bounds stay 0 until getMaxValue and getMinValue are first called, since only those
     * getters assign them.
     */
    private int maxValue;
    private int minValue;
    public SeekBarPictureColorTempGGain(Context context) {
        super(context);

        // The interface arrives asynchronously, so the bar may query status or value while api is
        // still null; a RemoteException here leaves it null and the item hidden.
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
        // notifyListener is a field initializer, which Java runs before this constructor body, so
        // it is already assigned here.
        setNotifyListener(notifyListener);
    }

    @Override
    public void onSetValue(final Integer data) {
        if (api != null) {
            // Rescales a position in [minValue, maxValue] to 0–100 with truncating integer
            // division; for range 0–63, position 32 gives 3200 / 63 = 50.
            Integer value = (data - minValue) * 100 / (maxValue - minValue);
            try {
                api.eventPictureColorTempSetValue(EnumColorTempItem.COLORTEMP_GREEN_GAIN, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Integer onGetValue() {
        // Stays 0 when unconnected or when the call fails, which the formula below turns into
        // minValue.
        int value = 0;
        if (api != null) {
            try {
                value = api.eventPictureColorTempGetValue(EnumColorTempItem.COLORTEMP_GREEN_GAIN);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Inverse of onSetValue, rounded to nearest by the +50: for range 0–63, service value 50
        // gives (3150 + 50) / 100 = 32, matching the position that produced it.
        return minValue + (value * (maxValue - minValue) + 50) / 100;
    }

    @Override
    public int getMinValue() {
        // Bounds are looked up by simple class name, so each seek bar class has its own entry; -1
        // is treated as unset and replaced by 0.
        minValue = MenuConfigManager.getInstance().getMinValueOfElement(getClass().getSimpleName());
        if (minValue == -1)
            minValue = 0;
        return minValue;
    }

    @Override
    public int getMaxValue() {
        maxValue = MenuConfigManager.getInstance().getMaxValueOfElement(getClass().getSimpleName());
        if (maxValue == -1)
            maxValue = 100;
        return maxValue;
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        // An unconnected item is hidden; if the status call fails the ENABLE default below is
        // kept.
        ITEM_STATUS status = ITEM_STATUS.ENABLE;
        if (api == null){
            status = ITEM_STATUS.HIDE;
        } else {
            EnumItemStatus statusEnum = EnumItemStatus.ITEM_STATUS_ENABLE;
            try {
                statusEnum = api.eventPictureColorTempGetItemStatus(
                        EnumColorTempItem.COLORTEMP_GREEN_GAIN);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // Maps the service's status enum onto the menu's ITEM_STATUS; any constant other than
            // these three keeps ENABLE.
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
     * Only the colour-temperature change event triggers a re-read and redraw; other methods and
     * the bundle are ignored.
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

    public String getTitle() {
        return resToString(R.string.picture_color_temp_green_gain);
    }

    /**
     * 0 is never a valid Android resource id, so no icon resource is supplied.
     */
    public int getIconResId() {
        return 0;
    }

    public int getBackgroundResId() {
        return 0;
    }
}
