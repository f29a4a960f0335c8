/*
 * A settings menu switch for the sound ARC feature, which depends on CEC being enabled. Two
 * handles come from TvApiSDKManager in one callback: the CEC handle decides whether the item can
 * be used, and the ARC handle holds its value. The item is hidden before the connection, disabled
 * while CEC is off, and enabled while CEC is on.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiSoundArcAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemCecAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSwitch;

/**
 * 声音-ARC
 */
public class SwitchSoundARC extends CSwitch {

    private ITVApiSoundArcAidl api;
    /**
     * Queried only in getStatus, to gate the ARC item on the CEC setting.
     */
    private ITVApiSystemCecAidl mCecApi;

    public SwitchSoundARC(Context c) {
        super(c);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    // Both fields are set in the same try block, so an exception from the CEC
                    // lookup leaves api null as well and the item stays hidden.
                    mCecApi = iTvApiManager.getTVApiSystemCec();
                    api = iTvApiManager.getTVApiSoundArc();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        // mCecApi is assigned before api in the callback, so a non-null api means the CEC lookup
        // has already run.
        if (api == null) {
            return AContainer.ITEM_STATUS.HIDE;
        } else {
            try {
                // ARC 依赖 CEC 开启
                return mCecApi.eventSystemCecIsEnabled() ? AContainer.ITEM_STATUS.ENABLE :
                        AContainer.ITEM_STATUS.DISABLE;
            } catch (RemoteException e) {
                e.printStackTrace();
                // A failed CEC query shows the item as DISABLE rather than hiding it.
                return AContainer.ITEM_STATUS.DISABLE;
            }
        }
    }

    @Override
    public String getTitle() {
        return resToString(R.string.sound_arc);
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
    public void onSetValue(Boolean value) {
        try {
            api.eventSoundArcSetEnable(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Boolean onGetValue() {
        // Defaults to false when the ARC read throws.
        boolean enable = false;
        try {
            enable = api.eventSoundArcIsEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return enable;
    }
}
