/*
 * Exposes the red-offset item of the colour-temperature settings as a seek bar whose value lives
 * in a remote TV service. The constructor registers for the service connection and a change
 * listener; when the connection callback arrives, api is set and status, reads and writes start
 * going to the service. Conversions between the bar's range and a 0–100 service scale use the
 * bounds that getMinValue and getMaxValue last cached, so those getters must be called before
 * onSetValue or onGetValue.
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

public class SeekBarPictureColorTempROffset extends CSeekBar {

    /**
     * Set from the connection callback; null while disconnected, which hides the item and makes
     * writes no-ops.
     */
    private ITVApiPictureColorTempAidl api;
    /**
     * Cached by getMaxValue; stays 0 until then, like minValue.
     */
    private int maxValue;
    private int minValue;


    public SeekBarPictureColorTempROffset(Context context) {
        super(context);

        // The callback runs later, not during this call, so api can still be null right after
        // construction.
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
        // notifyListener already holds its listener here since field initializers run before the
        // constructor body.
        setNotifyListener(notifyListener);
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        // HIDE for a missing api; ENABLE survives a failed status call.
        ITEM_STATUS status = ITEM_STATUS.ENABLE;
        if (api == null){
            status = ITEM_STATUS.HIDE;
        } else {
            EnumItemStatus statusEnum = EnumItemStatus.ITEM_STATUS_ENABLE;
            try {
                statusEnum = api.eventPictureColorTempGetItemStatus(
                        EnumColorTempItem.COLORTEMP_RED_OFFSET);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // Converts the service enum to the menu enum; a constant outside these cases keeps
            // ENABLE.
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
     * Only the colour-temperature change event is handled; it pulls the current value through
     * onGetValue and redraws.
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
        // Each seek bar class reads its own bounds by simple class name; -1 is treated as unset
        // and becomes 0.
        minValue = MenuConfigManager.getInstance().getMinValueOfElement(getClass().getSimpleName());
        if (minValue == -1)
            minValue = 0;
        return minValue;
    }

    @Override
    public int getMaxValue() {
        // -1 is treated as unset and becomes 100.
        maxValue = MenuConfigManager.getInstance().getMaxValueOfElement(getClass().getSimpleName());
        if (maxValue == -1)
            maxValue = 100;
        return maxValue;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.picture_color_temp_red_offset);
    }

    @Override
    public int getIconResId() {
        // 0 is not a valid Android resource id, so no icon resource is given.
        return 0;
    }

    @Override
    public int getBackgroundResId() {
        return 0;
    }

    @Override
    public void onSetValue(final Integer data) {
        if (api != null) {
            // For range -50–50, position 0 gives (0 + 50) * 100 / 100 = 50, the middle of the
            // service scale.
            Integer value = (data - minValue) * 100 / (maxValue - minValue);
            try {
                api.eventPictureColorTempSetValue(EnumColorTempItem.COLORTEMP_RED_OFFSET, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Integer onGetValue() {
        // 0 is kept when there is no api or the call throws, and the formula turns it into
        // minValue.
        int value = 0;
        if (api != null) {
            try {
                value = api.eventPictureColorTempGetValue(EnumColorTempItem.COLORTEMP_RED_OFFSET);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // For range -50–50, service value 50 gives -50 + (5000 + 50) / 100 = -50 + 50 = 0; the +50
        // rounds to the nearest position.
        return minValue + (value * (maxValue - minValue) + 50) / 100;
    }
}
