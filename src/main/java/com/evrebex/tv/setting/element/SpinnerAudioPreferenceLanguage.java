/*
 * Lists the digital TV audio language preference groups as numbered options. The option count is
 * read from the service on every call, while the selected position is held only in this object and
 * is never sent to the service. The item is hidden until the service connection has supplied api.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguagePreferenceAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.CSpinner;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAudioPreferenceLanguage extends CSpinner {
    private ITVApiDtvAudioLanguagePreferenceAidl api;
    /**
     * This field holds the selection that onSetValue stores and onGetValue returns. It starts at
     * 0, so the first option is shown as selected until something is chosen.
     */
    int index = 0;

    public SpinnerAudioPreferenceLanguage(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager mAPImanager) {
                try {
                    api = mAPImanager.getTVApiDtvAudioLanguagePreference();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        setTriggerTime(0);
    }

    @Override
    public ITEM_STATUS getStatus() {
        return null == api ? ITEM_STATUS.HIDE : ITEM_STATUS.ENABLE;
    }

    @Override
    public List<String> getOptionResIdList() {
        int size = 0;
        try {
            // If the count call throws, size stays 0 and an empty list is returned. The labels are
            // the fixed strings "OPTION_PREFERENCE_1" to "OPTION_PREFERENCE_N", not resource ids.
            size = api.eventDtvAudioGetPreferenceLanguageGroupCount();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            nameList.add("OPTION_PREFERENCE_" + (i + 1));
        }
        return nameList;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.preference);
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
        // This only records the position locally; no service call is made.
        index = value;

    }

    @Override
    public Integer onGetValue() {
        return index;
    }
}
