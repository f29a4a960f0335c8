/*
 * Menu entry that sends one CEC key code to the connected device and then clears the settings
 * fragment stack. It stays hidden until both the CEC and input source interfaces have been
 * obtained. After that it is enabled only while an HDMI source is selected and CEC is on, and is
 * otherwise shown disabled.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.ITVApiSystemCecAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.menuitem.AContainer.ITEM_STATUS;
import com.evrebex.tv.setting.menuitem.CTextButton;

public class TextSystemCECDeviceMenu extends CTextButton {

    private ITVApiSystemCecAidl api;
    private ITVApiSystemInputSourceAidl  mInputSourceApi;

    public TextSystemCECDeviceMenu(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {

            @Override
            public void OnConnected(ITvApiManager itvApiManager) {
                try {
                    api = itvApiManager.getTVApiSystemCec();
                    mInputSourceApi = itvApiManager.getTVApiSystemInputSource();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public ITEM_STATUS getStatus() {
        // Either interface missing means the connect callback has not stored it yet or its lookup
        // threw, so the item is hidden rather than disabled.
        if (api == null || mInputSourceApi == null) {
            return ITEM_STATUS.HIDE;
        }
        // DISABLE is the fallback, so a RemoteException from either query leaves the item visible
        // but disabled.
        ITEM_STATUS itemStatus = ITEM_STATUS.DISABLE;
        try {
            // The HDMI check comes first and && short-circuits, so CEC's enabled state is queried
            // only when the source is HDMI.
            if (mInputSourceApi.eventSystemInputSourceGetInputSource().category == EnumInputSourceCategory.INPUTSOURCE_HDMI
                    && api.eventSystemCecIsEnabled()) {
                itemStatus = ITEM_STATUS.ENABLE;
            } else {
                itemStatus = ITEM_STATUS.DISABLE;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return itemStatus;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.setting_cec_device_menu);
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
        try {
            // Sends the fixed key code 0x418 through the CEC interface; a RemoteException is only
            // logged.
            api.eventSystemCecSetKeyEvent(0x418);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Runs even when the key send failed, because the exception is caught above; the data flag
        // plays no part.
        TvFragmentManager.getInstance().cleanFragmentStack();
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
