/*
 * Drives picture colour through a menu slider, writing and reading the PICTURE_COLOR item of the
 * TV service's picture-control interface as a 0 to 100 value. The constructor starts an
 * asynchronous service lookup and registers a notification listener. Until the lookup callback
 * stores the interface, the item is hidden and no remote calls are made. The range cached by
 * getMinValue and getMaxValue is shared state for the scaling in onSetValue and onGetValue, so
 * those getters must run before any conversion. Picture-control change events re-read the colour
 * and update the view.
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

public class SeekBarPictureColor extends CSeekBar {

    /**
     * Assigned only inside the connection callback, so any method may run while it is still null.
     */
    private ITVApiPictureControlAidl api;

    public SeekBarPictureColor(Context context) {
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
        // The listener field is initialized right after super returns, before this line, so it is
        // never null here.
        setNotifyListener(notifyListener);
    }

    ITvNotifyListener notifyListener = new ITvNotifyListener(){
        @Override
        public void onTvNotify(String name, Bundle bundle) {
            switch (name) {
                // This is the picture-control event shared with the other picture-control sliders;
                // any of their changes triggers a re-read of colour too.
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
        // With no service the item is hidden. If the query throws, the ENABLE default is kept, and
        // statuses outside the three mapped ones also show as ENABLE.
        if (api == null) {
            status = AContainer.ITEM_STATUS.HIDE;
        } else {
            EnumItemStatus itemStatus = EnumItemStatus.ITEM_STATUS_ENABLE;
            try {
                itemStatus = api.eventPictureControlGetItemStatus(EnumPictureControlItem.PICTURE_COLOR);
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
        return resToString(R.string.picture_color);
    }

    private int minValue;

    @Override
    public int getMinValue() {
        minValue = MenuConfigManager.getInstance().getMinValueOfElement(this.getClass().getSimpleName());
        // A -1 from the configuration is replaced by 0, and the range is cached for the scaling
        // below.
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
            // Truncating integer scaling: for range 0 to 60, c = 20 gives 2000 / 60 = 33. The
            // divisor maxValue - minValue must not be zero.
            Integer value = (c - minValue) * 100 / (maxValue - minValue);
            try {
                api.eventPictureControlSetValue(EnumPictureControlItem.PICTURE_COLOR, value);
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
                value = api.eventPictureControlGetValue(EnumPictureControlItem.PICTURE_COLOR);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The inverse, rounded with +50: 33 on range 0 to 60 gives (1980 + 50) / 100 = 20, so the
        // write above round-trips. Without a service the value stays 0 and minValue is returned.
        return minValue + (value * (maxValue - minValue) + 50) / 100;
    }
}
