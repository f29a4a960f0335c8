/*
 * Presents the picture contrast setting as a seek bar whose value is held by a remote TV service
 * through its picture-control interface. The constructor requests the service; the connection
 * callback later stores the interface in api, and until then the item is hidden, reads yield the
 * minimum and writes are skipped. onSetValue and onGetValue scale between the bar's configured
 * range and a 0–100 service scale using the bounds cached by getMinValue and getMaxValue, which
 * must run first. Picture-control change notifications re-read the value so the bar tracks changes
 * made elsewhere.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.EnumPictureControlItem;
import com.evrebex.tv.api.aidl.ITVApiPictureControlAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.ITvNotifyListener;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSeekBar;

public class SeekBarPictureContrast extends CSeekBar {

    /**
     * Picture-control interface, null until the connection callback stores it.
     */
    private ITVApiPictureControlAidl api;
    /**
     * Cached bounds; both remain 0 until getMaxValue and getMinValue have been called.
     */
    private int maxValue;
    private int minValue;


    public SeekBarPictureContrast (Context context) {
        super(context);

        // Asynchronous lookup: api may be null for the first status and value queries, and a
        // RemoteException here keeps it null.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager manager) {
                try {
                    api = manager.getTVApiPictureControl();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // Java runs the notifyListener field initializer before this constructor body, so a
        // non-null listener is registered.
        setNotifyListener(notifyListener);
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        // ENABLE is the fallback when the status query throws; a missing api forces HIDE.
        ITEM_STATUS item_status = ITEM_STATUS.ENABLE;
        if (api == null){
            item_status = ITEM_STATUS.HIDE;
        } else {
            EnumItemStatus statusEnum = EnumItemStatus.ITEM_STATUS_ENABLE;
            try {
                statusEnum = api.eventPictureControlGetItemStatus(
                        EnumPictureControlItem.PICTURE_CONTRAST);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // Maps the service status to the menu status; any other constant leaves ENABLE.
            switch (statusEnum) {
                case ITEM_STATUS_DISABLE:
                    item_status = ITEM_STATUS.DISABLE;
                    break;
                case ITEM_STATUS_ENABLE:
                    item_status = ITEM_STATUS.ENABLE;
                    break;
                case ITEM_STATUS_HIDE:
                    item_status = ITEM_STATUS.HIDE;
                    break;
            }
        }
        return item_status;
    }

    /**
     * Listens for the picture-control change event, not the colour-temperature one used by the
     * colour-temperature items; other events are ignored.
     */
    ITvNotifyListener notifyListener = new ITvNotifyListener() {
        @Override
        public void onTvNotify(String method, Bundle bundle) {
            switch (method) {
                case "notifyPictureControlChange":
                    updateView(onGetValue());
                    break;
            }
        }
    };

    @Override
    public String getTitle() {
        return resToString(R.string.picture_contrast);
    }

    @Override
    public int getMinValue() {
        // Bounds are configured per simple class name; -1 is treated as unset and becomes 0.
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
            // With the fallback range 0–100 the value passes through unchanged, e.g. 77 stays 77;
            // with range 20–70, position 45 gives 25 * 100 / 50 = 50.
            Integer value = (data - minValue) * 100 / (maxValue - minValue);
            try {
                api.eventPictureControlSetValue(EnumPictureControlItem.PICTURE_CONTRAST, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Integer onGetValue() {
        // Left at 0 without a connection or after a failed call, which yields minValue.
        int value = 0;
        if (api != null) {
            try {
                value = api.eventPictureControlGetValue(EnumPictureControlItem.PICTURE_CONTRAST);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // For range 20–70, service value 50 gives 20 + (2500 + 50) / 100 = 20 + 25 = 45; the +50
        // rounds to nearest instead of truncating.
        return minValue + (value * (maxValue - minValue) + 50) / 100;
    }
}
