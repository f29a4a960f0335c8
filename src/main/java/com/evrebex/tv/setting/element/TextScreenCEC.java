/*
 * Menu entry that opens the CEC setup submenu. The constructor asks the TV API manager for the
 * system CEC interface and prepares an arguments bundle of slide animations. getStatus hides the
 * entry until that interface has been stored, and a click goes through onSetValue to show a
 * ListMenuFragment keyed by this class's simple name.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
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

public class TextScreenCEC extends CTextButton {

    /**
     * Null until the connect callback has stored it, and it stays null if that lookup throws;
     * getStatus relies on this to hide the item.
     */
    private ITVApiSystemCecAidl api;

    private Bundle mBundle;
    
    public TextScreenCEC(Context context) {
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
        // Built once and passed unchanged on every click; its two keys carry the enter and exit
        // animator resources handed to showFragment.
        mBundle = new Bundle();
        mBundle.putInt("enterAnim", R.animator.fragment_slide_left_right);
        mBundle.putInt("exitAnim", R.animator.fragment_slide_right_left);
    }

    @Override
    public ITEM_STATUS getStatus() {
        return (api == null ? ITEM_STATUS.HIDE
                : ITEM_STATUS.ENABLE);
    }

    @Override
    public String getTitle() {
        return resToString(R.string.setting_cec_setup);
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
        // The tag is getClass().getSimpleName(), so for this class the list fragment receives
        // "TextScreenCEC"; the data flag from onClick is ignored.
        TvFragmentManager.getInstance().showFragment(ListMenuFragment.class, getClass()
                .getSimpleName(), mBundle);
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
