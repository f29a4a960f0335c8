/*
 * Drives the bass slider by reading and writing the bass band of the sound equalizer service,
 * scaled between the configured slider range and the band's 0..100 value. The equalizer interface
 * arrives through the connection callback. Before that, the item is hidden and reads return the
 * converted 0. The item is shown only while the equalizer mode is SOUND_TRABLEBASS; after that
 * check, the band's own item status decides. An equalizer change notice rereads the band so the
 * slider follows changes made elsewhere.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumEqBand;
import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.EnumSoundEqMode;
import com.evrebex.tv.api.aidl.ITVApiSoundEqAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.ITvNotifyListener;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSeekBar;

public class SeekBarSoundBass extends CSeekBar {

    /**
     * 最小值
     */
    private int minValue;
    /**
     * 最大值
     */
    private int maxValue;

    private ITVApiSoundEqAidl api;

    public SeekBarSoundBass(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiSoundEq();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        setNotifyListener(notifyListener);
    }

    /**
     * Reacts only to notifySoundEqChange, replacing the shown value with the band's current value.
     */
    ITvNotifyListener notifyListener = new ITvNotifyListener() {
        @Override
        public void onTvNotify(String strMessageType, Bundle bMessageContent) {
            switch (strMessageType) {
                case "notifySoundEqChange":
                    updateView(onGetValue());
                    break;
            }
        }
    };

    @Override
    public int getMinValue() {
        // -1 from the config means unset, which gives the 0..100 default.
        minValue = MenuConfigManager.getInstance().getMinValueOfElement(SeekBarSoundBass.this.getClass().getSimpleName());
        if (minValue == -1) {
            minValue = 0;
        }
        return minValue;
    }

    @Override
    public int getMaxValue() {
        maxValue = MenuConfigManager.getInstance().getMaxValueOfElement(SeekBarSoundBass.this.getClass().getSimpleName());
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

        EnumItemStatus status = EnumItemStatus.ITEM_STATUS_ENABLE;
        try {
            // Checked first: any other EQ mode hides the item, whatever the band status is.
            if (api.eventSoundEqGetMode() != EnumSoundEqMode.SOUND_TRABLEBASS) {
                return AContainer.ITEM_STATUS.HIDE;
            }

            // Both service calls share one try block; if either throws, status keeps its ENABLE
            // default.
            status = api.eventSoundEqGetBand(EnumEqBand.EQ_BASS).itemStatus;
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
        return resToString(R.string.sound_bass);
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
        // Range 0..10, slider 3: 3*100/10 = 30 is written to the band.
        if (api != null) {
            // 换算为0到100的刻度
            value = (value - minValue) * 100 / (maxValue - minValue);
            try {
                api.eventSoundEqSetBand(EnumEqBand.EQ_BASS, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Integer onGetValue() {
        // Only bandValue is used here; the same band record also carries the itemStatus that
        // getStatus reads. A stored 30 maps back to (30*10+50)/100 = 3.
        int value = 0;
        if (api != null) {
            try {
                value = api.eventSoundEqGetBand(EnumEqBand.EQ_BASS).bandValue;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // 反归一化
        return minValue + (value * (maxValue - minValue) + 50) / 100;
    }

}
