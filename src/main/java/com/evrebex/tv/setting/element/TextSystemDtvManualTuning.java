/*
 * Offers the manual digital tuning entry, which opens a tuning fragment. The constructor stores
 * the input-source and antenna-type APIs asynchronously. Each time getStatus is asked, it decides
 * visibility from those two fields and from the current input source. Opening the entry first
 * broadcasts an intent to close a frozen picture and then shows the fragment.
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
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.DtvManualTuningSettingFragment;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CTextButton;

/**
 * Description：手动搜索对应菜单
 */
public class TextSystemDtvManualTuning extends CTextButton {
    private ITVApiSystemInputSourceAidl apiInput;
    private ITVApiTvAntennaTypeAidl mAntennaApi;

    public TextSystemDtvManualTuning(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    apiInput = iTvApiManager.getTVApiSystemInputSource();
                    mAntennaApi = iTvApiManager.getTVApiTvAntennaType();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        if (apiInput == null || mAntennaApi != null) {
            return AContainer.ITEM_STATUS.HIDE;
        } else {
            try {
                // The source is read on every call, so visibility follows source changes. Only
                // DVB-T and DTMB enable the entry; ATV, DVB-C and every other category hide it.
                switch (apiInput.eventSystemInputSourceGetInputSource().category) {
                    case INPUTSOURCE_DVBT:
                    case INPUTSOURCE_DTMB:
                        return AContainer.ITEM_STATUS.ENABLE;
                    default:
                        return AContainer.ITEM_STATUS.HIDE;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                return AContainer.ITEM_STATUS.HIDE;
            }
        }
    }

    @Override
    public String getTitle() {
        return resToString(R.string.channel_scan_manual_digital);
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
        // 进入搜台菜单时关闭定格画面
        getContext().sendBroadcast(new Intent("com.evrebex.intent.action.CLOSE_FREEZE"));
        // The fragment is shown with no tag and no arguments, unlike the timer entries, which pass
        // both.
        TvFragmentManager.getInstance().showFragment(DtvManualTuningSettingFragment.class, null, null);
    }

    @Override
    public Boolean onGetValue() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The argument is ignored by onSetValue.
        onSetValue(false);
    }
}
