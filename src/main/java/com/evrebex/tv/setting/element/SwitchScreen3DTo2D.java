/*
 * A settings menu switch that enables or disables showing 3D input as 2D. The constructor requests
 * two service handles from TvApiSDKManager: one for the current 3D mode and one for the 3D-to-2D
 * flag. getStatus hides the item until both exist. Visibility follows the same mode table as the
 * left-right swap switch: shown for active 3D modes and hidden when 3D is off.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiScreen3DGeneralAidl;
import com.evrebex.tv.api.aidl.ITVApiScreen3DTo2DAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSwitch;

/**
 * 3D功能-3D转2D
 */
public class SwitchScreen3DTo2D extends CSwitch {

    /**
     * Reads and writes the 3D-to-2D flag for onSetValue and onGetValue.
     */
    private ITVApiScreen3DTo2DAidl api;
    /**
     * Queried only for the input 3D mode in getStatus.
     */
    private ITVApiScreen3DGeneralAidl m3DGeneralApi;

    public SwitchScreen3DTo2D(Context c) {
        super(c);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    m3DGeneralApi = iTvApiManager.getTVApiScreen3DGeneral();
                    api = iTvApiManager.getTVApiScreen3DTo2D();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        // Both handles are checked even though only m3DGeneralApi is called here, so the item
        // never appears before the value handle exists.
        if (api != null && m3DGeneralApi != null) {
            try {
                // Example: INPUT_3D_MODE_TOPBOTTOM yields ENABLE and INPUT_3D_MODE_OFF yields
                // HIDE. Any unlisted mode or a RemoteException falls through to the HIDE below.
                switch (m3DGeneralApi.eventScreen3DGeneralGetMode()) {
                    case INPUT_3D_MODE_OFF:
                        return AContainer.ITEM_STATUS.HIDE;
                    case INPUT_3D_MODE_AUTO:
                    case INPUT_3D_MODE_TOPBOTTOM:
                    case INPUT_3D_MODE_SIDEBYSIDE:
                    case INPUT_3D_MODE_FRAMEPACKING:
                    case INPUT_3D_MODE_LINEBYLINE:
                        return AContainer.ITEM_STATUS.ENABLE;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return AContainer.ITEM_STATUS.HIDE;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.picture_3d_3d_to_2d);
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
            api.eventScreen3DTo2DSetEnable(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Boolean onGetValue() {
        // A failed remote read leaves this false, so the switch shows off.
        boolean enable = false;
        try {
            enable = api.eventScreen3DTo2DIsEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return enable;
    }
}
