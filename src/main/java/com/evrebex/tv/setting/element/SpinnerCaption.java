/*
 * Provides a closed-caption spinner. Its labels come from the close_caption string array, indexed
 * by the option ids the subtitle service reports as active. Whether it is shown depends on the
 * current input source, read from the input-source service. The selected position is passed
 * directly to the subtitle service as the current language and read back the same way. Both
 * service interfaces arrive asynchronously from the connection callback.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EntitySubtitleLanguageOption;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.ITVApiDtvSubtitleAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.CSpinner;

import java.util.ArrayList;
import java.util.List;

public class SpinnerCaption extends CSpinner {
    private ITVApiDtvSubtitleAidl api;
    private ITVApiSystemInputSourceAidl mSourceApi;
    /**
     * optionList keeps the last list fetched, so a failed fetch reuses the previous result.
     */
    private List<EntitySubtitleLanguageOption> optionList;
    private EntityInputSource inputSource;
    /**
     * This is initialized after the superclass constructor and before the constructor body, so the
     * label table exists before any option lookup.
     */
    private String[] arryCaption=getResources().getStringArray(R.array.close_caption);

    public SpinnerCaption(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager mAPImanager) {
                try {
                    api = mAPImanager.getTVApiDtvSubtitle();
                    mSourceApi = mAPImanager.getTVApiSystemInputSource();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public List<String> getOptionResIdList() {
        List<String> nameList = new ArrayList<>();
        if (api != null) {
            try {
                // Each active option's optionId is used directly as an index into arryCaption. An
                // id of 2 shows the third string of the close_caption array, so every reported id
                // must be below the array's length.
                optionList = api.eventDtvSubtitleGetActiveOptions();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            for (EntitySubtitleLanguageOption option : optionList) {
                nameList.add(arryCaption[option.optionId]);
            }
        }
        return nameList;
    }

    /**
     * When the current signal is DTMB,DVB-T or DVB-C,Close Caption should hide
     */
    @Override
    public ITEM_STATUS getStatus() {
        ITEM_STATUS status;

        if (api != null && mSourceApi != null) {
            try {
                // inputSource keeps its previous value if this call fails, so the hide decision
                // then uses the last known source.
                inputSource = mSourceApi.eventSystemInputSourceGetInputSource();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The item is hidden for the DTMB, DVB-T and DVB-C categories and enabled for every
            // other category. It is also hidden when either service interface is missing.
            boolean hide = inputSource.category.equals(EnumInputSourceCategory.INPUTSOURCE_DTMB) ||
                inputSource.category.equals(EnumInputSourceCategory.INPUTSOURCE_DVBT) ||
                inputSource.category.equals(EnumInputSourceCategory.INPUTSOURCE_DVBC);
            status = hide ? ITEM_STATUS.HIDE : ITEM_STATUS.ENABLE;
        } else {
            status = ITEM_STATUS.HIDE;
        }
        return status;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.close_caption);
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

        try {
            // The spinner position is sent as the subtitle language, so positions follow the order
            // of the active options list.
            api.eventDtvSubtitleSetCurrentLanguage(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Integer onGetValue() {
        int currentOption = 0;
        try {
            // The current language comes back as the spinner position. It stays 0 if the call
            // fails.
            currentOption = api.eventDtvSubtitleGetCurrentLanguage();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return currentOption;
    }
}
