/*
 * Drives the S/PDIF audio delay slider, writing and reading the delay through the S/PDIF output
 * service on a 0..100 scale converted from the configured slider range. The service interface is
 * captured by the connection callback. Until it arrives, the item is hidden and reads give the
 * converted 0. The item is disabled only when the output mode is SPDIF_OUT_OFF, and no change
 * listener is registered.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumSoundSpdifOutMode;
import com.evrebex.tv.api.aidl.ITVApiSoundSpdifOutAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSeekBar;

public class SeekBarSoundSPDIFDelay extends CSeekBar {

    private static final String TAG = "SeekBarSoundSPDIFDelay";

    /**
     * 最小值
     */
    private int minValue;
    /**
     * 最大值
     */
    private int maxValue;

    private ITVApiSoundSpdifOutAidl api;

    public SeekBarSoundSPDIFDelay(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiSoundSpdifOut();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getMinValue() {
        // The range comes from MenuConfigManager, keyed by the class's simple name, with -1
        // meaning unset.
        minValue = MenuConfigManager.getInstance().getMinValueOfElement(SeekBarSoundSPDIFDelay.this.getClass().getSimpleName());
        if (minValue == -1) {
            minValue = 0;
        }
        return minValue;
    }

    @Override
    public int getMaxValue() {
        maxValue = MenuConfigManager.getInstance().getMaxValueOfElement(SeekBarSoundSPDIFDelay.this.getClass().getSimpleName());
        if (maxValue == -1) {
            maxValue = 100;
        }
        return maxValue;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.sound_spdif_delay);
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
        if (api == null) {
            return AContainer.ITEM_STATUS.HIDE;
        }

        // Used if the mode query throws, so a failed call leaves the item enabled.
        EnumSoundSpdifOutMode mode = EnumSoundSpdifOutMode.SPDIF_OUT_PCM;
        try {
            mode = api.eventSoundSpdifOutGetMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Every mode other than off, including this default, counts as enabled.
        if (mode == EnumSoundSpdifOutMode.SPDIF_OUT_OFF) {
            return AContainer.ITEM_STATUS.DISABLE;
        }
        return AContainer.ITEM_STATUS.ENABLE;
    }

    @Override
    public void onSetValue(Integer value) {
        // Range 0..200, slider 150: 150*100/200 = 75 is sent as the delay.
        if (api != null) {
            // 换算为0到100的刻度
            value = (value - minValue) * 100 / (maxValue - minValue);
            try {
                api.eventSoundSpdifOutSetAudioDelay(value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Integer onGetValue() {

        // A stored 75 maps back to (75*200+50)/100 = 150. The +50 rounds to nearest whenever the
        // product is not a multiple of 100.
        int value = 0;

        if (api != null) {
            try {
                value = api.eventSoundSpdifOutGetAudioDelay();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // 反归一化
        return minValue + (value * (maxValue - minValue) + 50) / 100;
    }
}
