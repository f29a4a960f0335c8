/*
 * Maps configured auto-standby durations to spinner options and sends the chosen one to the
 * no-action auto power-off service. Option values come from this class's menu config map and are
 * read as minutes. getOptionResIdList fills two parallel lists, labels and minute values, in the
 * map's key iteration order, and onSetValue and onGetValue use one index into both. The service
 * works in seconds, so values are multiplied by 60 when set and divided by 60 when read back.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiSystemNoActionAutoPowerOffAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpinnerSystemAutoStandbyTimer extends CSpinner {

    private static final String SYSTEM_AUTOSTANDBY_TIMER = "SYSTEM_AUTOSTANDBY_TIMER";
    private ITVApiSystemNoActionAutoPowerOffAidl api;
    /**
     * Values are minute counts as decimal strings; only their iteration order decides option
     * positions.
     */
    private Map<String,String> mOptionMap;
    /**
     * Kept the same length and order as mTimeValueList, since a single spinner index addresses
     * both.
     */
    private List<String> mOptionNameList;
    private List<Integer> mTimeValueList;

    public SpinnerSystemAutoStandbyTimer(Context context) {
        super(context);
        mOptionMap = MenuConfigManager.getInstance().getOptionMap(SpinnerSystemAutoStandbyTimer.class.getSimpleName());
        mOptionNameList = new ArrayList<>();
        mTimeValueList = new ArrayList<>();

        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiSystemNoActionAutoPowerOff();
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

        mOptionNameList.clear();
        mTimeValueList.clear();

        for (String key : mOptionMap.keySet()) {

            // A non-numeric config value makes parseInt throw NumberFormatException.
            int data = Integer.parseInt(mOptionMap.get(key));

            // Labels: 0 or less shows off; 30 shows 30 plus the minute string; 90 shows 1 plus the
            // hour string, because integer division drops the remainder, while 90 is still stored
            // as the value.
            if (data <= 0){
                mOptionNameList.add(resToString(R.string.off));
            }
            else if (data < 60){
                mOptionNameList.add(data + resToString(R.string.MIN));
            }
            else {
                mOptionNameList.add(data/60 + resToString(R.string.HOUR));
            }

            mTimeValueList.add(data);
        }

        return mOptionNameList;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.time_auto_standby_timer);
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

        // Minutes become seconds for the service, e.g. 240 becomes 14400.
        int minsVal = mTimeValueList.get(data);

        try {
            api.eventSystemNoActionAutoPowerOffSetSettings(minsVal * 60);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Integer onGetValue() {

        int val =0;

        try {
            val = api.eventSystemNoActionAutoPowerOffGetSettings();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Integer division truncates, so 14430 seconds reads back as 240 minutes; if no option
        // matches, the loop falls through to index 0.
        val = val/60;//秒转化为分钟
        for (int i =0 ; i< mTimeValueList.size(); i++){
            if (mTimeValueList.get(i) == val)
            {
               return i;
            }
        }
        return 0;
    }
}
