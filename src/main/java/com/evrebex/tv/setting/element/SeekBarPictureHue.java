/*
 * Drives the picture tint slider by reading and writing the tint item of the picture-control
 * service. The constructor asks the SDK manager for the service and stores the picture-control
 * interface when the connection callback runs. Until then api is null, so the item reports HIDE
 * and reads fall back to a raw 0. getMinValue and getMaxValue load the range from
 * MenuConfigManager into the fields that onSetValue and onGetValue convert with, so the getters
 * must run before any conversion. A picture-control change notice makes the slider reread its
 * value.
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

/**
 * Tint slider backed by the picture-control service. The service value uses a 0..100 scale,
 * while the slider shows minValue..maxValue.
 */
public class SeekBarPictureHue extends CSeekBar {

    /**
     * 最小值
     */
    private int minValue;
    /**
     * 最大值
     */
    private int maxValue;

    /**
     * Set only from the connection callback; null means the interface has not been delivered yet.
     */
    private ITVApiPictureControlAidl api;

    public SeekBarPictureHue(Context context) {
        super(context);

        // api is assigned inside the callback rather than on return, so code right after this call
        // cannot count on it being set.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiPictureControl();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // notifyListener is already non-null here, because field initializers run right after
        // super() and before the rest of the constructor body.
        setNotifyListener(notifyListener);
    }

    /**
     * Any picture-control change, not only tint, rereads the value from the service; other message
     * types are ignored.
     */
    ITvNotifyListener notifyListener = new ITvNotifyListener() {
        @Override
        public void onTvNotify(String strMessageType, Bundle bMessageContent) {
            switch (strMessageType) {
                case "notifyPictureControlChange":
                    updateView(onGetValue());
                    break;
            }
        }
    };

    @Override
    public int getMinValue() {
        // Keyed by the runtime class's simple name; -1 marks an unconfigured limit, so -1 itself
        // cannot be set as a minimum.
        minValue = MenuConfigManager.getInstance().getMinValueOfElement(SeekBarPictureHue.this.getClass().getSimpleName());
        if (minValue == -1) {
            minValue = 0;
        }
        return minValue;
    }

    @Override
    public int getMaxValue() {
        // Same lookup for the upper limit, falling back to 100 when unset.
        maxValue = MenuConfigManager.getInstance().getMaxValueOfElement(SeekBarPictureHue.this.getClass().getSimpleName());
        if (maxValue == -1) {
            maxValue = 100;
        }
        return maxValue;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.picture_tint);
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
    public AContainer.ITEM_STATUS getStatus() {
        // Hidden until the service connection has delivered the interface.
        if (api == null) {
            return AContainer.ITEM_STATUS.HIDE;
        }

        // Stays ENABLE if the remote call throws, so a failed query leaves the item usable.
        EnumItemStatus status = EnumItemStatus.ITEM_STATUS_ENABLE;
        try {
            status = api.eventPictureControlGetItemStatus(EnumPictureControlItem.PICTURE_TINT);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        switch (status) {
            case ITEM_STATUS_DISABLE:
                return AContainer.ITEM_STATUS.DISABLE;
            case ITEM_STATUS_ENABLE:
                return AContainer.ITEM_STATUS.ENABLE;
            case ITEM_STATUS_HIDE:
                return AContainer.ITEM_STATUS.HIDE;
            default:
                return AContainer.ITEM_STATUS.ENABLE;
        }
    }

    @Override
    public void onSetValue(Integer value) {
        // Integer division truncates: with range 10..60, slider 35 sends (35-10)*100/50 = 50.
        // maxValue must be greater than minValue for the division.
        if (api != null) {
            // 换算为0到100的刻度
            value = (value - minValue) * 100 / (maxValue - minValue);
            try {
                api.eventPictureControlSetValue(EnumPictureControlItem.PICTURE_TINT, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Integer onGetValue() {

        // If api is null or the read throws, a raw 0 is converted. The +50 rounds to nearest:
        // with 0..30, 23 gives (690+50)/100 = 7, undoing onSetValue.
        int value = 0;

        if (api != null) {
            try {
                value = api.eventPictureControlGetValue(EnumPictureControlItem.PICTURE_TINT);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // 反归一化
        return minValue + (value * (maxValue - minValue) + 50) / 100;
    }

}
