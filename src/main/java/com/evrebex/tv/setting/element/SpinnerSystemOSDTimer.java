/*
 * Holds a local OSD timeout setting that uses no remote service. The value, in seconds, is
 * persisted in the tv_setting SharedPreferences under TVSETTING_OSD_TIMER and applied by
 * restarting the TvTimerManager timer of the same name. Options come from this class's menu config
 * map, parsed to ints into a value list that runs parallel to the labels. onGetValue falls back to
 * the default_OSD_time property while nothing has been stored.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.controller.TvTimerManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpinnerSystemOSDTimer extends CSpinner {

    private SharedPreferences mSharedPreferences;
    private Map<String,String> mOptionMap;
    private List<String> mOptionNameList;
    private List<Integer> mValueList;

    public SpinnerSystemOSDTimer(Context context) {
        super(context);

        mSharedPreferences = getContext().getSharedPreferences("tv_setting", Context.MODE_PRIVATE);
        mOptionMap = MenuConfigManager.getInstance().getOptionMap(SpinnerSystemOSDTimer.class.getSimpleName());
        mOptionNameList = new ArrayList<>();
        mValueList = new ArrayList<>();
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        // Always enabled, since no service connection is needed.
        return AContainer.ITEM_STATUS.ENABLE;
    }


    @Override
    public List<String> getOptionResIdList() {
        mOptionNameList.clear();
        mValueList.clear();
        for (String key : mOptionMap.keySet()) {
            int data = Integer.parseInt(mOptionMap.get(key));

            // A value of 0 shows off; 10 shows 10 plus the seconds string.
            if (data == 0){
                mOptionNameList.add(resToString(R.string.off));
            } else {
                mOptionNameList.add(data + resToString(R.string.SECONDS));
            }
            mValueList.add(data);
        }

        return mOptionNameList;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.setting_osd_timer);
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
        //调用存储命令函数设置
        int period = mValueList.get(data);
        // The new period is stored before the timer is restarted; apply() writes in the
        // background.
        mSharedPreferences.edit().putInt("TVSETTING_OSD_TIMER", period).apply();

        TvTimerManager.BaseTvSettingTimer tvTimer = TvTimerManager.getInstance().getTimer("TVSETTING_OSD_TIMER");
        if (null != tvTimer){
            // Seconds become milliseconds, e.g. 10 becomes 10000.
            tvTimer.start(period*1000, 0L);
        }
    }

    @Override
    public Integer onGetValue() {
        //调用读取设置函数获取当前值，并与mOptionMap对比然后返回index
        int val = mSharedPreferences.getInt("TVSETTING_OSD_TIMER", -1);
        // -1 marks a key that has never been stored; the property default is "0", and a
        // non-numeric property value makes Integer.valueOf throw NumberFormatException.
        if (val == -1){
            String data = MenuConfigManager.getInstance().getProperty("default_OSD_time", "0");
            if(data!=null&&data.length()>0){
                val = Integer.valueOf(data);
            }
            else
            {
                val =0;
            }


        }
        // If no configured value matches, index 0 is returned.
        for (int i =0 ; i< mValueList.size(); i++){
            if (mValueList.get(i) == val){
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onReset() {
        // Reset stores 0 and stops the timer instead of restarting it.
        mSharedPreferences.edit().putInt("TVSETTING_OSD_TIMER", 0).apply();

        TvTimerManager.BaseTvSettingTimer tvTimer = TvTimerManager.getInstance().getTimer("TVSETTING_OSD_TIMER");
        if (null != tvTimer){
            tvTimer.stop();
        }

    }



}
