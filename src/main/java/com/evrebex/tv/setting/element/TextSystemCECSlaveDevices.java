/*
 * Menu entry that opens the list of CEC slave devices. It is hidden until the connect callback has
 * stored the CEC interface, then enabled or disabled according to whether CEC is switched on. A
 * click shows ListMenuFragment tagged with this class's simple name.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiSystemCecAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.ListMenuFragment;
import com.evrebex.tv.setting.menuitem.AContainer.ITEM_STATUS;
import com.evrebex.tv.setting.menuitem.CTextButton;

public class TextSystemCECSlaveDevices extends CTextButton {

    private ITVApiSystemCecAidl api;

    public TextSystemCECSlaveDevices(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {

            @Override
            public void OnConnected(ITvApiManager itvApiManager) {
                try {
                    api = itvApiManager.getTVApiSystemCec();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getTitle() {
        return resToString(R.string.setting_cec_slave_devices);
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
        // The tag comes from the class literal, so it stays "TextSystemCECSlaveDevices" even for a
        // subclass, whereas TextScreenCEC uses getClass().
        TvFragmentManager.getInstance().showFragment(ListMenuFragment.class, TextSystemCECSlaveDevices.class.getSimpleName(), null);
    }

    @Override
    public ITEM_STATUS getStatus() {
        if (api == null) {
            return ITEM_STATUS.HIDE;
        }
        // ENABLE is assumed and lowered to DISABLE when CEC is off or the remote call fails, so
        // once the interface is stored the item is never hidden.
        ITEM_STATUS itemStatus = ITEM_STATUS.ENABLE;
        try {
            if (!api.eventSystemCecIsEnabled()) {
                itemStatus = ITEM_STATUS.DISABLE;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            itemStatus = ITEM_STATUS.DISABLE;
        }
        return itemStatus;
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
