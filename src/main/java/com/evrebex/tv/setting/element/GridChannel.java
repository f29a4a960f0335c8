/*
 * Provides the channel entry of the settings grid, shown only while the current input source is a
 * tuner category. Selecting it opens ListMenuFragment, named after this class, with slide
 * animations. When the hotel master lock is enabled, the fragment opens only from the click
 * listener of InputPasswordDialog. The input-source and lock APIs arrive through an asynchronous
 * service callback and are null until then.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.EnumLockType;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemLockAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.ListMenuFragment;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CGridItem;
import com.evrebex.tv.setting.widget.InputPasswordDialog;

public class GridChannel extends CGridItem {
    private ITVApiSystemInputSourceAidl apiInput;
    private ITVApiSystemLockAidl mSystemLockApi;
    private Bundle mBundle;
    private Context mContext;

    /**
     * The context is kept for building the password dialog.
     */
    public GridChannel(Context context) {
        super(context);
        mContext = context;
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    apiInput = iTvApiManager.getTVApiSystemInputSource();
                    mSystemLockApi = iTvApiManager.getTVApiSystemLock();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

        // The enter and exit animation resource ids travel to showFragment under the enterAnim and
        // exitAnim keys.
        mBundle = new Bundle();
        mBundle.putInt("enterAnim", R.animator.fragment_slide_left_right);
        mBundle.putInt("exitAnim", R.animator.fragment_slide_right_left);
    }

    @Override
    public String getTitle() {
        return resToString(R.string.channel);
    }

    @Override
    public int getIconResId() {
        return R.drawable.icon_channel_big;
    }

    @Override
    public int getBackgroundResId() {
        return 0;
    }

    /**
     * The early return means that when the lock is on, the fragment is opened only from the
     * dialog's listener. If the lock API is not yet connected or the lock query throws, control
     * falls through and the fragment opens without a password.
     */
    @Override
    public void onSetValue(Integer value) {
        try {
            if (mSystemLockApi != null) {
                boolean isLock = mSystemLockApi.eventSystemLockIsLockEnabled(EnumLockType.LOCK_TYPE_HOTEL_MASTER_LOCK);
                if (isLock) {
                    InputPasswordDialog.getInstance(mContext, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the same name and bundle as the unlocked path, so both routes
                            // open the same menu.
                            TvFragmentManager.getInstance().showFragment(ListMenuFragment.class, GridChannel
                                    .class.getSimpleName(), mBundle);
                        }
                    }).show();
                    return;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        TvFragmentManager.getInstance().showFragment(ListMenuFragment.class, GridChannel.class.getSimpleName(),
                mBundle);
    }

    @Override
    public Integer onGetValue() {
        return null;
    }


    @Override
    public void updateView(Integer value) {

    }

    /**
     * The current source is queried on every call. ATV, DVBT, DTMB, DVBC and TV enable the item,
     * while any other category or a RemoteException falls through to HIDE.
     */
    @Override
    public AContainer.ITEM_STATUS getStatus() {
        if (apiInput == null) {
            return AContainer.ITEM_STATUS.HIDE;
        } else {
            try {
                EntityInputSource entityInputSource = apiInput.eventSystemInputSourceGetInputSource();
                EnumInputSourceCategory category = entityInputSource.category;
                switch (category) {
                    case INPUTSOURCE_ATV:
                    case INPUTSOURCE_DVBT:
                    case INPUTSOURCE_DTMB:
                    case INPUTSOURCE_DVBC:
                    case INPUTSOURCE_TV:
                        return AContainer.ITEM_STATUS.ENABLE;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return AContainer.ITEM_STATUS.HIDE;
    }

    @Override
    public void onClick(View view) {
        // A click is forwarded as an ENTER press, which onSetValue ignores.
        onSetValue(KeyEvent.KEYCODE_ENTER);
    }
}
