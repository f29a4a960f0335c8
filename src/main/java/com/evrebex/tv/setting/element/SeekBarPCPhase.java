/*
 * Slider for the clock phase of a PC input, read from and written to the picture ADC API with no
 * scaling. The constructor requests the ADC and input-source APIs from the TV service. It also
 * registers a listener that re-reads the phase whenever ADC settings change. The slider is visible
 * only while the current input source is PC.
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

public class SeekBarPCPhase extends CSeekBar {
    private ITVApiPictureAdcAidl api;
    private ITVApiSystemInputSourceAidl apiInput;

    /**
     * Cached by getMinValue and getMaxValue; onSetValue and onGetValue do not use them, so the
     * slider value and the ADC value are the same number.
     */
    private int minValue;
    private int maxValue;

    public SeekBarPCPhase(Context context) {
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
        // Hidden until both APIs arrive or when the source is not PC; a RemoteException while
        // reading the source leaves it enabled.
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
        return resToString(R.string.picture_pc_clock_phase);
    }

    @Override
    public int getMinValue() {
        // Keyed by simple class name; -1 from the config manager means unset and defaults to 0,
        // and the maximum defaults to 100 the same way.
        minValue = MenuConfigManager.getInstance().getMinValueOfElement(getClass().getSimpleName());
        if (minValue == -1) {
            minValue = 0;
        }
        return minValue;
    }

    @Override
    public int getMaxValue() {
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
         // The slider value goes to ADC_PHASE unchanged, e.g. slider 40 writes 40, unlike the
         // position and clock sliders, which rescale to a percentage.
         try {
            api.eventPictureAdcSetValue(EnumAdcItem.ADC_PHASE, iData);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Integer onGetValue() {
        int iData = 0;
        if (api != null) {
            try {
                iData = api.eventPictureAdcGetValue(EnumAdcItem.ADC_PHASE);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Stays 0 when the API is not yet connected or the read throws.
        return iData;
    }

    /**
     * Initialized before the constructor body runs, so setNotifyListener receives this instance;
     * only "notifyPictureAdcChange" triggers a refresh.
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
