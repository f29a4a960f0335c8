/*
 * Exposes the panel backlight as a menu slider and maps its configured range onto a 0 to 100
 * dimming PWM duty on the TV service. The constructor asks the TV API manager for the service and
 * stores the backlight interface when the connection callback fires, so calls made before then see
 * a null api. getMinValue and getMaxValue read the range from the menu configuration and cache it
 * in fields that onSetValue and onGetValue use for the conversion each way. A backlight-change
 * notification re-reads the duty and redraws the slider.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.ITVApiSystemBacklightAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.ITvNotifyListener;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSeekBar;

public class SeekBarPictureBacklight extends CSeekBar {

    /**
     * Stays null until OnConnected assigns it, and remains null if fetching the interface throws.
     */
    private ITVApiSystemBacklightAidl api;

    public SeekBarPictureBacklight(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager tvApi) {
                try {
                    api = tvApi.getTVApiSystemBacklight();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // notifyListener is an instance field initializer, so it is already assigned when this
        // line runs after super.
        setNotifyListener(notifyListener);
    }

    ITvNotifyListener notifyListener = new ITvNotifyListener(){
        @Override
        public void onTvNotify(String name, Bundle bundle) {
            switch (name) {
                case "notifySystemBacklightChange":
                    updateView(onGetValue());
                    break;
                default:
                    break;
            }
        }
    };

    private int minValue;

    @Override
    public int getMinValue() {
        minValue = MenuConfigManager.getInstance().getMinValueOfElement(this.getClass().getSimpleName());
        // A -1 from the configuration falls back to 0; the result is also kept for the value
        // conversions.
        if(minValue == -1) minValue = 0;
        return minValue;
    }

    private int maxValue;

    @Override
    public int getMaxValue() {
        maxValue = MenuConfigManager.getInstance().getMaxValueOfElement(this.getClass().getSimpleName());
        // A -1 from the configuration falls back to 100.
        if(maxValue == -1) maxValue = 100;
        return maxValue;
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        AContainer.ITEM_STATUS status = AContainer.ITEM_STATUS.HIDE;
        // Without a connected service the slider is hidden. A failed remote query keeps the ENABLE
        // default, and unmapped statuses also show as ENABLE.
        if (api == null) {
            status = AContainer.ITEM_STATUS.HIDE;
        } else {
            EnumItemStatus itemStatus = EnumItemStatus.ITEM_STATUS_ENABLE;
            try {
                itemStatus = api.eventSystemBacklightGetItemStatus();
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
        return resToString(R.string.picture_backlight);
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
        // Scales the slider value to a duty percentage with truncating division: with range 0 to
        // 50, c = 25 gives 50. The divisor is maxValue - minValue, so the two must differ. Unlike
        // the other sliders, this computes the value before checking api, but sends it only when
        // api is set.
        Integer value = (c - minValue) * 100 / (maxValue - minValue);
        if (api != null) {
            try {
                api.eventSystemBacklightDimmingPWMSetDuty(value);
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
                value = api.eventSystemBacklightDimmingPWMGetDuty();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Inverse scaling with +50 for rounding: a duty of 33 over range 0 to 50 gives (1650 + 50)
        // / 100 = 17. With no service the duty stays 0 and the minimum is returned.
        return minValue + (value * (maxValue - minValue) + 50) / 100;
    }
}
