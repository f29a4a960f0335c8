/*
 * Presents parental control levels as a spinner. Option labels are the keys of this class's menu
 * config map, and the level sent to the service is the mapped value parsed as an int. The item is
 * hidden until the service connects and is disabled until SwitchSystemLock reports the password as
 * confirmed. onSetValue and onGetValue resolve indices through the name list, so options must be
 * built before they run.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiSystemParentalControlAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpinnerSystemParentGuidance extends CSpinner {

    private Map<String,String> mOptionMap;
    private List<String> mOptionNameList;
    private ITVApiSystemParentalControlAidl api;

    public SpinnerSystemParentGuidance(Context context) {
        super(context);

        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiSystemParentalControl();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        mOptionMap = MenuConfigManager.getInstance().getOptionMap(SpinnerSystemParentGuidance.class.getSimpleName());
        mOptionNameList = new ArrayList<>();
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        AContainer.ITEM_STATUS status = AContainer.ITEM_STATUS.HIDE;
        if (api != null) {
            // only editable once the lock password has been confirmed
            if (SwitchSystemLock.mIsPwdConfirmed) {
                status = AContainer.ITEM_STATUS.ENABLE;
            } else {
                status = AContainer.ITEM_STATUS.DISABLE;
            }
        }

        return status;
    }

    @Override
    public List<String> getOptionResIdList() {

        mOptionNameList.clear();
            // Keys are copied in map iteration order, and that order fixes each option's index.
            for (String key : mOptionMap.keySet()) {
                mOptionNameList.add(key);
            }
        return mOptionNameList;
    }

    @Override
    public String getTitle() {

        return  resToString(R.string.setting_parent_control);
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
    public void onSetValue(Integer data) {
        // Label to level: a key mapped to "12" sends level 12; a non-numeric value makes parseInt
        // throw.
        int level = Integer.parseInt(mOptionMap.get(mOptionNameList.get(data)));
        try {
            api.eventSystemParentalControlSetLevel(level);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public Integer onGetValue() {
        try {
            int level = api.eventSystemParentalControlGetLevel();
            for(int i = 0; i < mOptionNameList.size(); ++i){
                // The comparison is between strings, so a config value of "07" does not match
                // level 7; with no match or a failed call, index 0 is returned.
                if (mOptionMap.get(mOptionNameList.get(i)).equals(String.valueOf(level))){
                    return i;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return 0;
    }
}
