/*
 * Adjusts the blue gain of the colour temperature as a menu slider, using the TV service's
 * colour-temperature interface with the COLORTEMP_BLUE_GAIN item. The service handle is fetched
 * asynchronously in the constructor, and each remote call checks for null because it may not have
 * arrived yet. The slider range comes from the menu configuration through getMinValue and
 * getMaxValue, whose cached fields are the scale that onSetValue and onGetValue use. A
 * colour-temperature change notification makes the slider reload its value.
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

public class SeekBarPictureColorTempBGain extends CSeekBar {

    /**
     * Set by the connection callback only; it remains null if the service lookup throws.
     */
    private ITVApiPictureColorTempAidl api;

    public SeekBarPictureColorTempBGain(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager tvApi) {
                try {
                    api = tvApi.getTVApiPictureColorTemp();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // notifyListener, declared below as a field initializer, is assigned before the
        // constructor body runs, so a real listener is registered.
        setNotifyListener(notifyListener);
    }

    ITvNotifyListener notifyListener = new ITvNotifyListener(){
        @Override
        public void onTvNotify(String name, Bundle bundle) {
            switch (name) {
                // The event covers the whole colour-temperature group, so changes to other gain or
                // offset items also trigger a re-read here.
                case "notifyPictureColorTempChange":
                    updateView(onGetValue());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onSetValue(Integer c) {
        if (api != null) {
            // Percentage with truncation: for range 0 to 255, c = 128 gives 12800 / 255 = 50. It
            // relies on the cached range, with maxValue - minValue nonzero as the divisor.
            Integer value = (c - minValue) * 100 / (maxValue - minValue);
            try {
                api.eventPictureColorTempSetValue(EnumColorTempItem.COLORTEMP_BLUE_GAIN, value);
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
                value = api.eventPictureColorTempGetValue(EnumColorTempItem.COLORTEMP_BLUE_GAIN);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Rounded inverse: 50 on range 0 to 255 gives (12750 + 50) / 100 = 128, the same step that
        // was written. If the service is missing, the value stays 0 and minValue comes back.
        return minValue + (value * (maxValue - minValue) + 50) / 100;
    }

    private int minValue;

    @Override
    public int getMinValue() {
        minValue = MenuConfigManager.getInstance().getMinValueOfElement(this.getClass().getSimpleName());
        // A -1 from the configuration is replaced by 0; the field caches it for the conversions
        // above.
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
    public AContainer.ITEM_STATUS getStatus() {
        AContainer.ITEM_STATUS status = AContainer.ITEM_STATUS.HIDE;
        // Hidden while the service is not connected. A throwing query keeps ENABLE, and the
        // default branch treats unknown statuses as enabled as well.
        if (api == null) {
            status = AContainer.ITEM_STATUS.HIDE;
        } else {
            EnumItemStatus itemStatus = EnumItemStatus.ITEM_STATUS_ENABLE;
            try {
                itemStatus = api.eventPictureColorTempGetItemStatus(EnumColorTempItem.COLORTEMP_BLUE_GAIN);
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
        return resToString(R.string.picture_color_temp_blue_gain);
    }

    @Override
    public int getIconResId() {
        return 0;
    }

    @Override
    public int getBackgroundResId() {
        return 0;
    }
}
