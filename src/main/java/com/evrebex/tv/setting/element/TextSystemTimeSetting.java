/*
 * Shows the time-setting menu entry, whose visibility depends on the TV service's time sync mode.
 * The constructor asks the TV service for its date-time interface in the background. getStatus
 * reads that interface's sync mode each time it is called. A click opens TimeSettingFragment.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumTimeSyncMode;
import com.evrebex.tv.api.aidl.ITVApiSystemDateTimeAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.TimeSettingFragment;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CTextButton;

/**
 * 时间设置选项Text
 */
public class TextSystemTimeSetting extends CTextButton {

    /**
     * Stays null until the service connection callback runs, and getStatus treats null as hidden.
     */
    private ITVApiSystemDateTimeAidl api;

    public TextSystemTimeSetting(Context context) {
        super(context);

        // The callback is asynchronous, so the item may be built and queried before api is set.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {

            @Override
            public void OnConnected(ITvApiManager tvApi) {
                try {
                    api = tvApi.getTVApiSystemDateTime();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {

        // HIDE is the fallback both before the service connects and when the remote call throws.
        AContainer.ITEM_STATUS status = AContainer.ITEM_STATUS.HIDE;

        if (api != null) {
            try {
                // Only TIME_SYNC_OFF allows manual time editing, so the item is ENABLE; any other
                // sync mode leaves it visible but DISABLE.
                if (api.eventSystemDateTimeGetTimeSyncMode() == EnumTimeSyncMode.TIME_SYNC_OFF) {
                    status = AContainer.ITEM_STATUS.ENABLE;
                } else {
                    status = AContainer.ITEM_STATUS.DISABLE;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return status;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.time_setting);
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
    public void onSetValue(Boolean data) {
        // The Boolean argument is ignored, and no arguments are passed to the fragment.
        TvFragmentManager.getInstance().showFragment(
                TimeSettingFragment.class, null, null);
    }

    @Override
    public Boolean onGetValue() {
        return null;
    }

    @Override
    public void onClick(View v) {
        onSetValue(false);
    }


}
