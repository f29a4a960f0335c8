/*
 * A settings menu switch that turns the TV's 2D-to-3D conversion on and off through a remote
 * service interface. The constructor asks TvApiSDKManager for two handles, which are stored when
 * the connection callback fires, and getStatus hides the item until both exist. The item is
 * offered only while the general 3D input mode is off. A service notification makes the item
 * re-read the state, write it back and refresh its view.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiScreen2DTo3DAidl;
import com.evrebex.tv.api.aidl.ITVApiScreen3DGeneralAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.ITvNotifyListener;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSwitch;

/**
 * 3D功能-2D转3D
 */
public class SwitchScreen2DTo3D extends CSwitch {

    /**
     * Handle for reading and writing the conversion flag; stays null until OnConnected assigns it.
     */
    private ITVApiScreen2DTo3DAidl api;
    /**
     * Used only to read the current 3D input mode, which decides visibility in getStatus.
     */
    private ITVApiScreen3DGeneralAidl m3DGeneralApi;

    /**
     * Registered with TvApiSDKManager in the constructor; reacts only to the
     * "notifyScreen2DTo3DChange" event and ignores every other name.
     */
    ITvNotifyListener listener = new ITvNotifyListener() {
        @Override
        public void onTvNotify(String s, Bundle bundle) {
            switch (s) {
                case "notifyScreen2DTo3DChange": {
                    // Reads the service's current flag, pushes that same value back through
                    // onSetValue, then redraws the switch so the menu matches a change made
                    // outside this item.
                    final boolean result = onGetValue();
                    onSetValue(result);
                    updateView(result);
                    break;
                }
            }
        }
    };

    public SwitchScreen2DTo3D(Context c) {
        super(c);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    m3DGeneralApi = iTvApiManager.getTVApiScreen3DGeneral();
                    api = iTvApiManager.getTVApiScreen2DTo3D();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        TvApiSDKManager.getInstance().addNotifyHandle(listener);
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        // Both handles must be present; otherwise, or after a RemoteException, the method falls
        // through to HIDE.
        if (m3DGeneralApi != null && api != null) {
            try {
                // Example: INPUT_3D_MODE_OFF gives ENABLE, and any of the five active 3D modes
                // gives HIDE, so 2D-to-3D is shown only while 3D input is off. An unlisted mode
                // value also reaches the final HIDE.
                switch (m3DGeneralApi.eventScreen3DGeneralGetMode()) {
                    case INPUT_3D_MODE_OFF:
                        return AContainer.ITEM_STATUS.ENABLE;
                    case INPUT_3D_MODE_AUTO:
                    case INPUT_3D_MODE_TOPBOTTOM:
                    case INPUT_3D_MODE_SIDEBYSIDE:
                    case INPUT_3D_MODE_FRAMEPACKING:
                    case INPUT_3D_MODE_LINEBYLINE:
                        return AContainer.ITEM_STATUS.HIDE;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return AContainer.ITEM_STATUS.HIDE;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.picture_3d_2d_to_3d);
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
            api.eventScreen2DTo3DSetEnable(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Boolean onGetValue() {
        // Returns false when the remote call throws, so a failed read shows the switch as off.
        boolean enable = false;
        try {
            enable = api.eventScreen2DTo3DIsEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return enable;
    }
}
