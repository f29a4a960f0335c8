/*
 * Runs a sleep timer spinner that sets the sleep time through the service and shows the time
 * remaining. Options come from this class's menu config map, with label keys and minute values.
 * getOptionResIdList reads the remaining seconds, picks the closest option, stores its index in
 * targetIdx for onGetValue, and relabels that option with the remaining minutes. onSetValue
 * resolves the index through mOptionNameList, so options must be built first.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiSystemSleepTimeAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpinnerSystemSleepTimer extends CSpinner {
    private ITVApiSystemSleepTimeAidl api;
    private List<String> mOptionNameList = new ArrayList<>();
    private Map<String, String> mOptionMap;
    /**
     * Set only by getOptionResIdList; if the remote call throws, it keeps the index from the
     * previous call.
     */
    private int targetIdx;



    public SpinnerSystemSleepTimer(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiSystemSleepTime();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        mOptionMap = MenuConfigManager.getInstance().getOptionMap(SpinnerSystemSleepTimer.class.getSimpleName());
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        return api == null ? AContainer.ITEM_STATUS.HIDE : AContainer.ITEM_STATUS.ENABLE;
    }


    @Override
    public List<String> getOptionResIdList() {
        mOptionNameList.clear();
        for (String key : mOptionMap.keySet()) {
            mOptionNameList.add(key);
        }
        List<String> optionProcessList = new ArrayList<>();
        try {
            // Trace: with options of 0, 30 and 60 minutes (0, 1800 and 3600 seconds) and 1500
            // seconds remaining, the distances are 1500, 300 and 2100, so index 1 wins. The strict
            // less-than keeps the earlier option on a tie.
            int period = api.eventSystemSleepTimeGetRemaining();
            int min = Integer.MAX_VALUE;
            for(int i = 0; i < mOptionNameList.size(); ++i){
                int data = Integer.parseInt(mOptionMap.get(mOptionNameList.get(i))) * 60;           // option values are in minutes
                // pick the option closest to the remaining time
                if (Math.abs(data - period) < min){
                    min = Math.abs(data - period);
                    targetIdx = i;
                }
                // The off check comes after the nearest-match step so that a zero option can still
                // be picked when nothing is running.
                if (data == 0){
                    optionProcessList.add(resToString(R.string.off));
                    continue;
                }
                optionProcessList.add(data/60 + resToString(R.string.MIN));
            }
            // With no timer running, the labels stay as configured; otherwise the closest option
            // shows the floored remaining minutes, e.g. 1500 seconds shows 25.
            if (period != 0){
                optionProcessList.set(targetIdx, String.valueOf(period/60) + resToString(R.string.MIN));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return optionProcessList;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.time_sleep_timer);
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
        // Minutes become seconds, e.g. 30 becomes 1800.
        int period = Integer.parseInt(mOptionMap.get(mOptionNameList.get(data))) * 60;
        try {
            api.eventSystemSleepTimeSetSleepTime(period);
            // Runs only after a successful set, since a thrown RemoteException skips it.
            super.onShow();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Integer onGetValue() {
        return targetIdx;
    }

    @Override
    public void onReset() {
    }



}
