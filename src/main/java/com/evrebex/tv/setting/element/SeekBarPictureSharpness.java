/*
 * Drives the picture sharpness slider, converting between the configured slider range and the
 * picture-control service's 0..100 value in both directions. The connection callback stores two
 * service interfaces: picture control for the value and item status, and system signal for the
 * input resolution. getStatus applies its checks in order. If there is no connection the item is
 * hidden; graphic mode or an input above 1920x1200 pixels disables it; otherwise the service's own
 * item status decides. The range fields are filled only by getMinValue and getMaxValue, and the
 * conversions depend on them.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityResolution;
import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.EnumPictureControlItem;
import com.evrebex.tv.api.aidl.ITVApiPictureControlAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemSignalAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.ITvNotifyListener;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSeekBar;
import com.hisilicon.android.tvapi.HitvManager;

public class SeekBarPictureSharpness extends CSeekBar {

    /**
     * 最小值
     */
    private int minValue;
    /**
     * 最大值
     */
    private int maxValue;

    private ITVApiPictureControlAidl api;
    /**
     * Can stay null while api is set, if the second call in the callback throws; getStatus then
     * skips the resolution check.
     */
    private ITVApiSystemSignalAidl signalApi;

    public SeekBarPictureSharpness(Context context) {
        super(context);

        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiPictureControl();
                    signalApi = iTvApiManager.getTVApiSystemSignal();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // A picture-control change notice refreshes the slider through onGetValue.
        setNotifyListener(notifyListener);
    }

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
        // -1 from the config means there is no entry, so 0 is used.
        minValue = MenuConfigManager.getInstance().getMinValueOfElement(SeekBarPictureSharpness.this.getClass().getSimpleName());
        if (minValue == -1) {
            minValue = 0;
        }
        return minValue;
    }

    @Override
    public int getMaxValue() {
        maxValue = MenuConfigManager.getInstance().getMaxValueOfElement(SeekBarPictureSharpness.this.getClass().getSimpleName());
        if (maxValue == -1) {
            maxValue = 100;
        }
        return maxValue;
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        if (api == null) {
            return AContainer.ITEM_STATUS.HIDE;
        }

        // Checked before any remote call, so graphic mode disables the item even when the signal
        // and picture services would allow it.
        if (HitvManager.getInstance().getSourceManager().getGraphicMode()) {
            return AContainer.ITEM_STATUS.DISABLE;
        }

        // Compares pixel counts: 3840x2160 = 8,294,400 exceeds 1920*1200 = 2,304,000 and disables
        // the item, while 1920x1080 = 2,073,600 does not.
        if (null != signalApi) {
            EntityResolution resolution = null;
            try {
                // If this call throws, resolution stays null and the size check is skipped rather
                // than disabling the item.
                resolution = signalApi.eventSystemSignalGetResolution();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // 分辨率高于1920x1200时不可调
            if (null != resolution && resolution.horizontal * resolution.vertical > 1920 * 1200) {
                return AContainer.ITEM_STATUS.DISABLE;
            }
        }

        // This default is kept when the status query throws, which leaves the item enabled.
        EnumItemStatus status = EnumItemStatus.ITEM_STATUS_ENABLE;
        try {
            status = api.eventPictureControlGetItemStatus(EnumPictureControlItem.PICTURE_SHARPNESS);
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
    public String getTitle() {
        return resToString(R.string.picture_sharpness);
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
    public void onSetValue(Integer value) {
        // Example with range 0..20: slider 13 sends 13*100/20 = 65 to the service.
        if (api != null) {
            // 换算为0到100的刻度
            value = (value - minValue) * 100 / (maxValue - minValue);
            try {
                api.eventPictureControlSetValue(EnumPictureControlItem.PICTURE_SHARPNESS, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Integer onGetValue() {

        // The +50 rounds to nearest: a stored 65 gives (65*20+50)/100 = 13, matching the value
        // written. With no api, the raw 0 maps to minValue.
        int value = 0;

        if (api != null) {
            try {
                value = api.eventPictureControlGetValue(EnumPictureControlItem.PICTURE_SHARPNESS);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // 反归一化
        return minValue + (value * (maxValue - minValue) + 50) / 100;
    }

}
