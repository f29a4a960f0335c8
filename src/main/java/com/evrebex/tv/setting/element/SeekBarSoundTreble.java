/*
 * Shows a treble slider whose position is converted to and from the sound service's 0–100 treble
 * band value. The range comes from the menu configuration and defaults to 0–100. Values flow one
 * way through onSetValue and the other way through onGetValue. Visibility comes from getStatus,
 * which checks the equalizer mode and the band's own status. Until the service connection fills
 * api, reads return minValue and the item is hidden.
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
import com.evrebex.tv.setting.menuitem.CSeekBar;

public class SeekBarSoundTreble extends CSeekBar {
    private ITVApiSoundEqAidl api;
    /**
     * minValue and maxValue are written only by getMinValue and getMaxValue, but onSetValue and
     * onGetValue read them. Those getters must therefore run first so the fields hold the
     * configured range; until then both fields are 0.
     */
    private int maxValue;
    private int minValue;
    /**
     * When the service reports an equalizer change, the slider is redrawn from a fresh onGetValue,
     * so it follows treble changes made elsewhere.
     */
    ITvNotifyListener notifyListener = new ITvNotifyListener() {
        @Override
        public void onTvNotify(String notifyName, Bundle bundle) {
            switch (notifyName) {
                case "notifySoundEqChange":
                    updateView(onGetValue());
                    break;
            }
        }
    };

    public SeekBarSoundTreble(Context context) {
        super(context);

        // The connection arrives asynchronously, so api can still be null when the menu first
        // queries this item; every method below checks for that.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager mAPImanager) {
                try {
                    api = mAPImanager.getTVApiSoundEq();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        setNotifyListener(notifyListener);
    }

    @Override
    public int getMinValue() {
        // A result of -1 means the element has no configured minimum, and 0 is used instead.
        minValue = MenuConfigManager.getInstance().getMinValueOfElement(getClass().getSimpleName());
        if(minValue==-1){
            minValue=0;
        }
        return minValue;
    }

    @Override
    public int getMaxValue() {
        // A result of -1 means no configured maximum, and 100 is used instead.
        maxValue = MenuConfigManager.getInstance().getMaxValueOfElement(getClass().getSimpleName());
        if(maxValue==-1){
            maxValue=100;
        }
        return maxValue;
    }

    @Override
    public void onSetValue(Integer value) {
        Integer realValue = 0;
        if (null != api) {
            // This scales the slider position into the service's 0–100 band value. With a
            // configured range of -50..50, position 0 gives (0+50)*100/100 = 50. With the default
            // 0..100 range, the value is unchanged.
            realValue = (value - minValue) * 100 / (maxValue - minValue);
            try {
                api.eventSoundEqSetBand(EnumEqBand.EQ_TREBLE, realValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Integer onGetValue() {
        Integer ret = 0;

        if (null != api) {

            try {
                ret = api.eventSoundEqGetBand(EnumEqBand.EQ_TREBLE).bandValue;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // This maps the 0–100 band value back onto the slider range, and the +50 rounds to the
        // nearest step. With a range of 0..10 and a band value of 37: (37*10+50)/100 = 4, so 3.7
        // rounds to 4. If api is null, ret stays 0 and the result is minValue.
        int up = ret * (maxValue - minValue) + 50;
        return minValue + up / 100;
    }

    @Override
    public ITEM_STATUS getStatus() {

        // status starts as enabled. If a remote call fails after the mode check, no band status is
        // read and the item shows as enabled.
        EnumItemStatus status = EnumItemStatus.ITEM_STATUS_ENABLE;
        ITEM_STATUS result = ITEM_STATUS.HIDE;
        if (null == api) {
            result = ITEM_STATUS.HIDE;
            return result;
        }
        try {
            // The treble band is only meaningful in the SOUND_TRABLEBASS equalizer mode; in any
            // other mode the item is hidden.
            if (api.eventSoundEqGetMode() != EnumSoundEqMode.SOUND_TRABLEBASS) {
                return ITEM_STATUS.HIDE;
            }
            status = api.eventSoundEqGetBand(EnumEqBand.EQ_TREBLE).itemStatus;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Translates the service's item status into the menu's ITEM_STATUS. Any value not listed
        // falls back to enabled.
        switch (status) {
            case ITEM_STATUS_DISABLE:
                result = ITEM_STATUS.DISABLE;
                break;
            case ITEM_STATUS_ENABLE:
                result = ITEM_STATUS.ENABLE;
                break;
            case ITEM_STATUS_HIDE:
                result = ITEM_STATUS.HIDE;
                break;
            default:
                result = ITEM_STATUS.ENABLE;
                break;

        }
        return result;


    }

    @Override
    public String getTitle() {
        return resToString(R.string.sound_treble);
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
