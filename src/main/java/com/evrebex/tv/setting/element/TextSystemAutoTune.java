/*
 * Menu entry that starts automatic channel scanning, visible only when the current input source is
 * a tuner category. The constructor fetches the input source and antenna type interfaces through
 * the API manager. getStatus uses the first, and onSetValue uses the second together with a menu
 * configuration property to choose which scan fragment to open. Each click also broadcasts a close
 * intent before the fragment is shown.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAntennaTypeAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.AutoTuneFragment;
import com.evrebex.tv.setting.fragments.ScanSettingFragment;
import com.evrebex.tv.setting.menuitem.AContainer.ITEM_STATUS;
import com.evrebex.tv.setting.menuitem.CTextButton;

public class TextSystemAutoTune extends CTextButton {
    private ITVApiSystemInputSourceAidl apiInput;
    private ITVApiTvAntennaTypeAidl mAntennaTypeApi;

    public TextSystemAutoTune(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {

            @Override
            public void OnConnected(ITvApiManager itvApiManager) {
                try {
                    apiInput = itvApiManager.getTVApiSystemInputSource();
                    mAntennaTypeApi = itvApiManager.getTVApiTvAntennaType();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public ITEM_STATUS getStatus() {
        // HIDE by default covers a null interface, a failed remote call and every category not
        // listed in the switch, such as HDMI or PC.
        ITEM_STATUS ret = ITEM_STATUS.HIDE;
        if (apiInput != null) {
            try {
                // Seven tuner categories fall through to the same ENABLE; there is no default
                // branch, so any other category leaves ret unchanged.
                switch (apiInput.eventSystemInputSourceGetInputSource().category) {
                    case INPUTSOURCE_TV:
                    case INPUTSOURCE_DVBT:
                    case INPUTSOURCE_DVBC:
                    case INPUTSOURCE_DVBS:
                    case INPUTSOURCE_ATV:
                    case INPUTSOURCE_ATSC:
                    case INPUTSOURCE_DTMB:
                        ret = ITEM_STATUS.ENABLE;
                        break;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.channel_scan_auto);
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
        //close freeze screen
        getContext().sendBroadcast(new Intent("com.evrebex.intent.action.CLOSE_FREEZE"));
        // ScanSettingFragment is chosen only when the antenna type interface exists and
        // enable_select_auto_scan_type reads "1", with "1" passed as the default value. For
        // example, with the interface present and the property set to "0", or with no interface at
        // all, AutoTuneFragment opens directly.
        if (mAntennaTypeApi != null && MenuConfigManager.getInstance()
                .getProperty("enable_select_auto_scan_type", "1").equals("1")) {
            TvFragmentManager.getInstance().showFragment(ScanSettingFragment.class, null, null);
        } else {
            TvFragmentManager.getInstance().showFragment(AutoTuneFragment.class, null, null);
        }
    }

    @Override
    public Boolean onGetValue() {
        return null;
    }

    @Override
    public void onClick(View view) {
        onSetValue(false);
    }

}
