/*
 * Offers a spinner whose option count comes from the DTV subtitle preference service, with the
 * options labelled OPTION_PREFERENCE_1 upward. The selected index is kept only in this object. The
 * service interface arrives asynchronously, and the item stays hidden until it does.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiDtvSubtitlePreferenceAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSpinner;

import java.util.ArrayList;
import java.util.List;

public class SpinnerSubtitlePreferenceLanguage extends CSpinner {
    private ITVApiDtvSubtitlePreferenceAidl api;

    public SpinnerSubtitlePreferenceLanguage(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                   try {
                       api = iTvApiManager.getTVApiDtvSubtitlePreference();
                   } catch (RemoteException e) {
                       e.printStackTrace();
                   }
            }
        });
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        return api == null ? AContainer.ITEM_STATUS.HIDE : AContainer.ITEM_STATUS.ENABLE;
    }

    @Override
    public List<String> getOptionResIdList() {
        // If the remote call throws, count stays 0 and an empty list is returned; a count of 3
        // gives OPTION_PREFERENCE_1, OPTION_PREFERENCE_2 and OPTION_PREFERENCE_3.
        int count = 0;
        try {
            count = api.eventDtvSubtitleGetPreferenceLanguageGroupCount();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
       List<String> optionNameList = new ArrayList<String>();
        for(int i=0; i< count; i++){
            optionNameList.add("OPTION_PREFERENCE_" + (i+1));
        }
        setTriggerTime(0);
        return optionNameList;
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

    /**
     * Selection is held in memory only, because onSetValue never calls the service; each new
     * instance starts at 0.
     */
    int index = 0;
    @Override
    public void onSetValue(Integer data) {
        index = data;
    }

    @Override
    public Integer onGetValue() {
        return index;
    }
}
