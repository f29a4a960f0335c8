/*
 * Provides the EPG entry of the settings grid, visible only when both the EPG and input-source
 * APIs are connected and the current source is digital. Selecting it reads the epg_type property,
 * which defaults to "2", and opens EPGFragment1D or EPGFragment2D accordingly. The OSD timer in
 * TvTimerManager leaves the menu open while either of these fragments is on top.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.ITVApiDtvEpgAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.EPGFragment1D;
import com.evrebex.tv.setting.fragments.EPGFragment2D;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CGridItem;

public class GridEpg extends CGridItem {
    private ITVApiDtvEpgAidl apiEpg;
    private ITVApiSystemInputSourceAidl apiInput;

    public GridEpg(Context context) {
        super(context);

        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    apiEpg = iTvApiManager.getTVApiDtvEpg();
                    apiInput = iTvApiManager.getTVApiSystemInputSource();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getTitle() {
        return resToString(R.string.channel_epg);
    }

    @Override
    public int getIconResId() {
        return R.drawable.icon_epg_big;
    }

    @Override
    public int getBackgroundResId() {
        return 0;
    }

    @Override
    public void onSetValue(Integer value) {

        // "1" selects the 1D guide and "2" the 2D guide; any other configured value opens nothing.
        String epgType = MenuConfigManager.getInstance().getProperty("epg_type", "2");
        if (epgType.equals("1")) {
            TvFragmentManager.getInstance().showFragment(EPGFragment1D.class, null, null);
        } else if (epgType.equals("2")) {
            TvFragmentManager.getInstance().showFragment(EPGFragment2D.class, null, null);
        }
    }

    @Override
    public Integer onGetValue() {
        return null;
    }

    @Override
    public void updateView(Integer value) {

    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        // apiEpg is only checked here for visibility and is not otherwise called in this class.
        if (apiInput == null || apiEpg == null) {
            return AContainer.ITEM_STATUS.HIDE;
        }
        // 仅当数字模式时启用EPG展示
        AContainer.ITEM_STATUS status = AContainer.ITEM_STATUS.HIDE;
        try {
            EntityInputSource entityInputSource = apiInput.eventSystemInputSourceGetInputSource();
            EnumInputSourceCategory category = entityInputSource.category;
            switch (category) {
                case INPUTSOURCE_ATSC:
                case INPUTSOURCE_DTMB:
                case INPUTSOURCE_DVBS:
                case INPUTSOURCE_DVBC:
                case INPUTSOURCE_DVBT:
                    status = AContainer.ITEM_STATUS.ENABLE;
                    break;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * A click is forwarded as an ENTER press, which onSetValue ignores.
     */
    @Override
    public void onClick(View view) {
        onSetValue(KeyEvent.KEYCODE_ENTER);
    }

}
