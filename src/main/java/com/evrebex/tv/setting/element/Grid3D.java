/*
 * Provides the 3D picture settings entry of the settings grid. It stays hidden until the
 * asynchronous service callback supplies the 3D API, and selecting it opens Setting3DFragment
 * through TvFragmentManager.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiScreen3DGeneralAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.Setting3DFragment;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CGridItem;

public class Grid3D extends CGridItem {
    private ITVApiScreen3DGeneralAidl m3DGeneralApi;
    private Bundle mBundle;

    public Grid3D(Context context) {
        super(context);
        // The callback may arrive after construction, so getStatus hides the item until
        // m3DGeneralApi is set.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    m3DGeneralApi = iTvApiManager.getTVApiScreen3DGeneral();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        mBundle = new Bundle();
        mBundle.putInt("enterAnim", R.animator.fragment_slide_left_right);
        mBundle.putInt("exitAnim", R.animator.fragment_slide_right_left);
    }

    @Override
    public String getTitle() {
        return resToString(R.string.picture_3d_setting);
    }

    @Override
    public int getIconResId() {
        return R.drawable.icon_3d_big;
    }

    @Override
    public int getBackgroundResId() {
        return 0;
    }

    @Override
    public void onSetValue(Integer value) {
        // The value is ignored; the fragment is opened with no name and no bundle.
        TvFragmentManager.getInstance().showFragment(Setting3DFragment.class, null, null);
    }

    @Override
    public Integer onGetValue() {
        // The entry has no value of its own to display.
        return null;
    }

    @Override
    public void updateView(Integer value) {

    }

    /**
     * Visibility depends only on whether the 3D API was obtained, not on the current input source.
     */
    @Override
    public AContainer.ITEM_STATUS getStatus() {
        if (m3DGeneralApi == null) {
            return AContainer.ITEM_STATUS.HIDE;
        } else {
            return AContainer.ITEM_STATUS.ENABLE;
        }
    }

    @Override
    public void onClick(View view) {
        // A click is forwarded as an ENTER press, which onSetValue ignores.
        onSetValue(KeyEvent.KEYCODE_ENTER);
    }
}
