/*
 * Slider for the sampling clock of a PC input. The device keeps the value as a 0..100 ADC
 * percentage, and the slider shows it rescaled to a configurable range. The constructor gets the
 * ADC and input-source APIs from the TV service and registers a listener that refreshes the slider
 * on ADC changes. Conversions in both directions use the range cached by getMinValue and
 * getMaxValue.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumAdcItem;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.ITVApiPictureAdcAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.ITvNotifyListener;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSeekBar;

public class SeekBarPCSampleClock extends CSeekBar {
    /**
     * Both fields are filled only when the service connects; while either is null the slider is
     * hidden and reads map from an ADC value of 0.
     */
    private ITVApiPictureAdcAidl api;
    private ITVApiSystemInputSourceAidl apiInput;

    private int minValue;
    private int maxValue;

    public SeekBarPCSampleClock(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager service) {
                try {
                    api = service.getTVApiPictureAdc();
                    apiInput = service.getTVApiSystemInputSource();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        setNotifyListener(listener);
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        // Visible only with both APIs present and the current source category PC; if the source
        // query throws, the slider stays enabled.
        if (api != null && apiInput != null) {
            try {
                EnumInputSourceCategory input_src = apiInput.eventSystemInputSourceGetInputSource().category;
                if (input_src != EnumInputSourceCategory.INPUTSOURCE_PC) {
                    return AContainer.ITEM_STATUS.HIDE;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return AContainer.ITEM_STATUS.ENABLE;
        } else {
            return AContainer.ITEM_STATUS.HIDE;
        }
    }

    @Override
    public String getTitle() {
        return resToString(R.string.picture_pc_sampling_clock);
    }

    @Override
    public int getMinValue() {
        // Each call refreshes the cached bound from the config manager, keyed by simple class
        // name; -1 means unconfigured and becomes 0.
        minValue = MenuConfigManager.getInstance().getMinValueOfElement(getClass().getSimpleName());
        if (minValue == -1) {
            minValue = 0;
        }
        return minValue;
    }

    @Override
    public int getMaxValue() {
        // An unconfigured -1 becomes 100, so without config the slider and ADC scales coincide and
        // the conversions return the value unchanged.
        maxValue = MenuConfigManager.getInstance().getMaxValueOfElement(getClass().getSimpleName());
        if (maxValue == -1) {
            maxValue = 100;
        }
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
    public void onSetValue(Integer iData) {
        // Slider to ADC, e.g. range 10..60, slider 35 -> 25*100/50 = 50. This relies on
        // getMinValue/getMaxValue having cached the range. With both still 0, the division throws.
        iData = (iData - minValue) * 100 / (maxValue - minValue);
        try {
            // Written under ADC_CLOCK; the position and phase sliders use this same call with
            // their own item.
            api.eventPictureAdcSetValue(EnumAdcItem.ADC_CLOCK, iData);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Integer onGetValue() {
        int iData = 0;
        if (api != null) {
            try {
                iData = api.eventPictureAdcGetValue(EnumAdcItem.ADC_CLOCK);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // ADC back to slider, with +50 to round to nearest: ADC 50, range 10..60 -> 10 +
        // (50*50+50)/100 = 35. A failed read is mapped from 0.
        return minValue + (iData * (maxValue - minValue) + 50) / 100;
    }

    /**
     * The field initializer runs before the constructor body, so setNotifyListener gets this
     * instance; any notification name other than "notifyPictureAdcChange" is ignored.
     */
    ITvNotifyListener listener = new ITvNotifyListener() {
        @Override
        public void onTvNotify(String s, Bundle bundle) {
            switch (s) {
                case "notifyPictureAdcChange":
                    updateView(onGetValue());
                    break;

            }
        }
    };
}
