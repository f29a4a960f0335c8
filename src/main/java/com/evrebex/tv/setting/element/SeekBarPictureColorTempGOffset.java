/*
 * Presents the green-offset adjustment of the colour-temperature settings as a seek bar that reads
 * and writes the value through a remote TV service. The service interface is requested in the
 * constructor and stored when the connection callback fires, so status, reads and writes all fall
 * back to defaults while it is missing. Positions are scaled between the configured bounds and a
 * 0–100 service scale, using the bounds cached by getMinValue and getMaxValue, which therefore
 * have to be called first. A colour-temperature change notification from the service re-reads the
 * value and redraws the bar.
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

public class SeekBarPictureColorTempGOffset extends CSeekBar {
    /**
     * Assigned only in the connection callback; null means not yet connected or the lookup failed.
     */
    private ITVApiPictureColorTempAidl api;
    /**
     * Cached bounds used by the scaling in onSetValue and onGetValue; 0 until the getters run.
     */
    private int maxValue;
    private int minValue;
    public SeekBarPictureColorTempGOffset(Context context) {
        super(context);
        // The callback may fire after the bar is first shown, so early calls see api as null.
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
        // The listener field is initialised before this line runs, because field initializers
        // execute right after super(context).
        setNotifyListener(notifyListener);
    }

    @Override
    public void onSetValue(final Integer data) {
        if (api != null) {
            // For range 10–40, position 25 gives (15 * 100) / 30 = 50; division truncates toward
            // zero.
            Integer value = (data - minValue) * 100 / (maxValue - minValue);
            try {
                api.eventPictureColorTempSetValue(EnumColorTempItem.COLORTEMP_GREEN_OFFSET, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Integer onGetValue() {
        // Default reading used when unconnected or after a RemoteException; it maps to minValue.
        int value = 0;
        if (api != null) {
            try {
                value = api.eventPictureColorTempGetValue(EnumColorTempItem.COLORTEMP_GREEN_OFFSET);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // For range 10–40, service value 50 gives 10 + (1500 + 50) / 100 = 10 + 15 = 25; the +50
        // rounds to the nearest position instead of truncating.
        return minValue + (value * (maxValue - minValue) + 50) / 100;
    }

    @Override
    public int getMinValue() {
        // The class's simple name is the configuration key; -1 counts as unset and falls back to
        // 0.
        minValue = MenuConfigManager.getInstance().getMinValueOfElement(getClass().getSimpleName());
        if (minValue == -1)
            minValue = 0;
        return minValue;
    }

    @Override
    public int getMaxValue() {
        // -1 counts as unset and falls back to a maximum of 100.
        maxValue = MenuConfigManager.getInstance().getMaxValueOfElement(getClass().getSimpleName());
        if (maxValue == -1)
            maxValue = 100;
        return maxValue;
    }

    public AContainer.ITEM_STATUS getStatus() {
        // No service means the item is hidden; a failed status query leaves the ENABLE default.
        ITEM_STATUS status = ITEM_STATUS.ENABLE;
        if (api == null){
            status = ITEM_STATUS.HIDE;
        } else {
            EnumItemStatus statusEnum = EnumItemStatus.ITEM_STATUS_ENABLE;
            try {
                statusEnum = api.eventPictureColorTempGetItemStatus(
                        EnumColorTempItem.COLORTEMP_GREEN_OFFSET);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // Translates the service status into the menu status; constants outside these three
            // keep ENABLE.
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
     * Refreshes the bar only for the colour-temperature change event, reading the new value back
     * through onGetValue.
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
        return resToString(R.string.picture_color_temp_green_offset);
    }

    /**
     * 0 is not a valid Android resource id, so neither icon nor background resource is given.
     */
    public int getIconResId() {
        return 0;
    }

    public int getBackgroundResId() {
        return 0;
    }
}
