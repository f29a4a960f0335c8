/*
 * Drives the sound balance slider through the speaker-out service, with a default range of
 * -50..50. Values are shifted so that minValue is the origin of a 100-step scale on the service
 * side, and onGetValue reverses that shift. Status depends only on whether the service connection
 * has delivered its interface. No change listener is registered, so the slider updates only when
 * its owner rereads it.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiSoundSpeakerOutAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSeekBar;

public class SeekBarSoundBalance extends CSeekBar {

    /**
     * 最小值
     */
    private int minValue;
    /**
     * 最大值
     */
    private int maxValue;

    private ITVApiSoundSpeakerOutAidl api;

    public SeekBarSoundBalance(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiSoundSpeakerOut();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        if (api == null) {
            return AContainer.ITEM_STATUS.HIDE;
        }

        return AContainer.ITEM_STATUS.ENABLE;
    }

    @Override
    public int getMinValue() {
        // -1 is the unset marker, so -50 applies when the config has no entry; a configured
        // minimum of -1 cannot be expressed.
        minValue = MenuConfigManager.getInstance().getMinValueOfElement(SeekBarSoundBalance.this.getClass().getSimpleName());
        if (minValue == -1) {
            minValue = -50;
        }
        return minValue;
    }

    @Override
    public int getMaxValue() {
        maxValue = MenuConfigManager.getInstance().getMaxValueOfElement(SeekBarSoundBalance.this.getClass().getSimpleName());
        if (maxValue == -1) {
            maxValue = 50;
        }
        return maxValue;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.sound_balance);
    }

    @Override
    public int getIconResId() {
        return 0;
    }

    @Override
    public int getBackgroundResId() {
        return 0;
    }

    /**
     * With range -10..10, slider 5 sends -10 + 15*100/20 = 65. Under the default -50..50 range the
     * value passes through unchanged.
     */
    @Override
    public void onSetValue(Integer value) {
        // 换算为以minValue为起点的100级刻度
        value = minValue + (value - minValue) * 100 / (maxValue - minValue);
        try {
            api.eventSoundSpeakerOutSetBalance(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Integer onGetValue() {
        // Reverses the write: 65 gives -10 + (75*20+50)/100 = 5. Without a connection, the raw 0
        // becomes -50 + (50*100+50)/100 = 0 under the default range.
        int value = 0;
        if (api != null) {
            try {
                value = api.eventSoundSpeakerOutGetBalance();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // 反归一化
        return minValue + ((value - minValue) * (maxValue - minValue) + 50) / 100;
    }
}
