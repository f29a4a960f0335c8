/*
 * Presents picture brightness as a menu slider backed by the TV service's picture-control
 * interface, and translates in both directions between the configured slider range and a 0 to 100
 * service value. The service interface arrives later through the connection callback registered in
 * the constructor. Until it is set, the status is hidden, reads return the minimum and writes do
 * nothing. getMinValue and getMaxValue cache the configured range, which onSetValue and onGetValue
 * depend on. A picture-control change notification makes the slider re-read the value and redraw.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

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

public class SeekBarPictureBrightness extends CSeekBar {

    /**
     * Null until OnConnected assigns it; it stays null if fetching the picture-control interface
     * throws.
     */
    private ITVApiPictureControlAidl api;

    public SeekBarPictureBrightness(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager tvApi) {
                try {
                    api = tvApi.getTVApiPictureControl();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // notifyListener is an instance field initializer, so it is already assigned when the
        // constructor body reaches this registration.
        setNotifyListener(notifyListener);
    }

    ITvNotifyListener notifyListener = new ITvNotifyListener(){
        @Override
        public void onTvNotify(String name, Bundle bundle) {
            // Logs every notification name before the switch filters them.
            Log.d("xMode", "pic:" + name);
            switch (name) {
                // This event name is not specific to brightness, so a change to any
                // picture-control item also refreshes this slider.
                case "notifyPictureControlChange":
                    updateView(onGetValue());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        AContainer.ITEM_STATUS status = AContainer.ITEM_STATUS.HIDE;
        if (api == null) {
            status = AContainer.ITEM_STATUS.HIDE;
        } else {
            // Kept if the remote query throws, so a failed query leaves the item enabled rather
            // than hidden; unmapped statuses also fall to ENABLE below.
            EnumItemStatus itemStatus = EnumItemStatus.ITEM_STATUS_ENABLE;
            try {
                // The same picture-control interface serves other items; the PICTURE_BRIGHTNESS
                // argument selects this one.
                itemStatus = api.eventPictureControlGetItemStatus(EnumPictureControlItem.PICTURE_BRIGHTNESS);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            switch (itemStatus) {
                case ITEM_STATUS_DISABLE:
                    status = AContainer.ITEM_STATUS.DISABLE;
                    break;
                case ITEM_STATUS_ENABLE:
                    status = AContainer.ITEM_STATUS.ENABLE;
                    break;
                case ITEM_STATUS_HIDE:
                    status = AContainer.ITEM_STATUS.HIDE;
                    break;
                default:
                    status = AContainer.ITEM_STATUS.ENABLE;
                    break;
            }
        }
        return status;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.picture_brightness);
    }

    private int minValue;

    @Override
    public int getMinValue() {
        minValue = MenuConfigManager.getInstance().getMinValueOfElement(this.getClass().getSimpleName());
        // A -1 from the configuration is replaced by 0; the cached field is what the value
        // conversions below read.
        if(minValue == -1) minValue = 0;
        return minValue;
    }

    private int maxValue;

    @Override
    public int getMaxValue() {
        maxValue = MenuConfigManager.getInstance().getMaxValueOfElement(this.getClass().getSimpleName());
        // A -1 from the configuration is replaced by 100.
        if(maxValue == -1) maxValue = 100;
        return maxValue;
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
    public void onSetValue(Integer c) {
        if (api != null) {
            // Scales to a truncated percentage: for range -50 to 50, c = 0 gives 50 * 100 / 100 =
            // 50, and c = -49 gives 1. maxValue - minValue is the divisor, so the two must differ.
            Integer value = (c - minValue) * 100 / (maxValue - minValue);
            try {
                api.eventPictureControlSetValue(EnumPictureControlItem.PICTURE_BRIGHTNESS, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Integer onGetValue() {
        int value = 0;
        if (api != null) {
            try {
                value = api.eventPictureControlGetValue(EnumPictureControlItem.PICTURE_BRIGHTNESS);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Maps back with +50 rounding to the nearest step: a value of 1 on range -50 to 50 gives
        // -50 + (100 + 50) / 100 = -49, which matches the write above. With no service the value
        // stays 0 and the minimum is returned.
        return minValue + (value * (maxValue - minValue) + 50) / 100;
    }
}
