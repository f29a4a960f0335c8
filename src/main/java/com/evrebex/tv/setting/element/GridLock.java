/*
 * Provides the parental lock entry of the settings grid. It is shown once the asynchronous service
 * callback supplies the parental control API, and selecting it opens ListMenuFragment named after
 * this class, with slide animations. Unlike the channel entry, no password is asked here.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiSystemParentalControlAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.ListMenuFragment;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CGridItem;

public class GridLock extends CGridItem {
    private ITVApiSystemParentalControlAidl api;
    private Bundle mBundle;

    /**
     * Until OnConnected runs, api is null and getStatus hides the entry.
     */
    public GridLock(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiSystemParentalControl();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

        mBundle = new Bundle();
        mBundle.putInt("enterAnim", R.animator.fragment_slide_left_right);
        mBundle.putInt("exitAnim", R.animator.fragment_slide_right_left);

    }

    /**
     * Visibility depends only on the parental control API being available, not on the input
     * source.
     */
    @Override
    public AContainer.ITEM_STATUS getStatus() {
        if (api == null) {
            return AContainer.ITEM_STATUS.HIDE;
        } else {
            return AContainer.ITEM_STATUS.ENABLE;
        }
    }

    @Override
    public String getTitle() {
        return resToString(R.string.lock);
    }

    @Override
    public int getIconResId() {
        return R.drawable.icon_lock_big;
    }

    @Override
    public int getBackgroundResId() {
        return 0;
    }

    @Override
    public void onSetValue(Integer value) {
        // The simple class name is passed as the second argument, the same pattern GridChannel
        // uses with its own name.
        TvFragmentManager.getInstance().showFragment(ListMenuFragment.class, GridLock.class.getSimpleName(), mBundle);
    }

    @Override
    public Integer onGetValue() {
        return null;
    }

    @Override
    public void updateView(Integer value) {

    }

    /**
     * A click is forwarded as an ENTER press, which onSetValue ignores.
     */
    @Override
    public void onClick(View view) {
        onSetValue(KeyEvent.KEYCODE_ENTER);
    }
}
