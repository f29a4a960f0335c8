/*
 * Exposes the blue offset of the colour temperature as a menu slider over the TV service's
 * colour-temperature interface, addressed with COLORTEMP_BLUE_OFFSET. The constructor requests the
 * service, and its callback later fills the api field; before that, status is hidden, reads return
 * the minimum and writes are skipped. getMinValue and getMaxValue store the configured range, and
 * onSetValue and onGetValue use it to convert between slider steps and the 0 to 100 service scale.
 * Colour-temperature change events refresh the slider from the service.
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

public class SeekBarPictureColorTempBOffset extends CSeekBar {

    /**
     * Filled in by OnConnected only; it remains null if the lookup fails with a RemoteException.
     */
    private ITVApiPictureColorTempAidl api;

    public SeekBarPictureColorTempBOffset(Context context) {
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
        // Because the listener is a field initializer, it is assigned after super and before this
        // call.
        setNotifyListener(notifyListener);
    }

    ITvNotifyListener notifyListener = new ITvNotifyListener(){
        @Override
        public void onTvNotify(String name, Bundle bundle) {
            switch (name) {
                // This event is shared by the whole colour-temperature group, so blue gain updates
                // refresh this slider too.
                case "notifyPictureColorTempChange":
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
        // No service means hidden. A failed query keeps the ENABLE default, and unrecognised
        // statuses map to ENABLE.
        if (api == null) {
            status = AContainer.ITEM_STATUS.HIDE;
        } else {
            EnumItemStatus itemStatus = EnumItemStatus.ITEM_STATUS_ENABLE;
            try {
                itemStatus = api.eventPictureColorTempGetItemStatus(EnumColorTempItem.COLORTEMP_BLUE_OFFSET);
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
    public void onSetValue(Integer c) {
        if (api != null) {
            // Converts to a truncated percentage of the range: for range -10 to 10, c = 3 gives 13
            // * 100 / 20 = 65. maxValue and minValue must differ because their difference divides.
            Integer value = (c - minValue) * 100 / (maxValue - minValue);
            try {
                api.eventPictureColorTempSetValue(EnumColorTempItem.COLORTEMP_BLUE_OFFSET, value);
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
                value = api.eventPictureColorTempGetValue(EnumColorTempItem.COLORTEMP_BLUE_OFFSET);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Rounds back to the nearest step: 65 on range -10 to 10 gives -10 + (1300 + 50) / 100 =
        // 3. With no service the value is 0, so minValue is returned.
        return minValue + (value * (maxValue - minValue) + 50) / 100;
    }

    private int minValue;

    @Override
    public int getMinValue() {
        minValue = MenuConfigManager.getInstance().getMinValueOfElement(this.getClass().getSimpleName());
        // A -1 from the configuration is replaced by 0, and the field holds the result for the
        // conversions above.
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
    public String getTitle() {
        return resToString(R.string.picture_color_temp_blue_offset);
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
