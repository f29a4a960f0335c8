/*
 * A settings menu switch that swaps the left and right images of 3D output, using the general 3D
 * service interface for both visibility and value. The handle arrives through a TvApiSDKManager
 * callback, and until then the item is hidden. It is shown only while an active 3D input mode is
 * selected, the opposite of the 2D-to-3D switch.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiScreen3DGeneralAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSwitch;

/**
 * 3D功能-左右切换
 */
public class SwitchScreen3DLRExchange extends CSwitch {

    /**
     * Single handle serving the mode query, the swap setter and the swap getter; null until
     * OnConnected runs.
     */
    private ITVApiScreen3DGeneralAidl api;

    public SwitchScreen3DLRExchange(Context c) {
        super(c);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiScreen3DGeneral();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        if (api == null) {
            return AContainer.ITEM_STATUS.HIDE;
        } else {
            try {
                // Example: INPUT_3D_MODE_SIDEBYSIDE returns ENABLE and INPUT_3D_MODE_OFF returns
                // HIDE. A mode not listed, or a RemoteException, ends at the HIDE after the block.
                switch (api.eventScreen3DGeneralGetMode()) {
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
        return resToString(R.string.picture_3d_lr_exchange);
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
            // Passes the switch state straight through, so true requests swapped left and right
            // images.
            api.eventScreen3DGeneralSetLRExchange(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Boolean onGetValue() {
        // Defaults to false so a failed remote read reports the swap as off.
        boolean enable = false;
        try {
            enable = api.eventScreen3DGeneralIsLRExchanged();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return enable;
    }
}
