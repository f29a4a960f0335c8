/*
 * A settings switch for the hotel master lock, placed behind a password dialog. The first
 * selection opens InputPasswordDialog; confirming it sets the static mIsPwdConfirmed flag and asks
 * the notify listener to refresh. Later selections fall through to the base switch behaviour, and
 * writes reach the service only while the flag is set. Detaching any instance from its window
 * clears the flag, so the password is asked for again next time.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumLockType;
import com.evrebex.tv.api.aidl.ITVApiSystemLockAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.CSwitch;
import com.evrebex.tv.setting.widget.InputPasswordDialog;

public class SwitchSystemLock extends CSwitch {

    private ITVApiSystemLockAidl api;

    /**
     * Static, so one confirmation unlocks every SwitchSystemLock instance until any one of them is
     * detached.
     */
    public static boolean mIsPwdConfirmed = false;

    public SwitchSystemLock(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiSystemLock();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getTitle() {
        return resToString(R.string.setting_system_lock);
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
    public void onSelectKey() {
        // Without confirmation the selection only shows the dialog and does not toggle the value.
        if (!mIsPwdConfirmed) {
            InputPasswordDialog.getInstance(mContext, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This dialog callback is the only place that sets the flag; the refresh
                    // afterwards lets the menu pick up the unlocked state.
                    mIsPwdConfirmed = true;
                    mNotifyListener.onNotifyRefresh();
                }
            }).show();
        } else {
            // Once confirmed, selection falls back to the normal CSwitch handling.
            super.onSelectKey();
        }
    }

    @Override
    public void onSetValue(Boolean data) {
        try {
            // Writes are skipped silently while unconfirmed, so the lock state on the service only
            // changes after the password step.
            if (mIsPwdConfirmed)
                api.eventSystemLockSetLockEnable(EnumLockType.LOCK_TYPE_HOTEL_MASTER_LOCK, data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Boolean onGetValue() {
        boolean result = false;
        try {
            // Reading needs no password, so the current lock state is shown even before
            // confirmation.
            result = api.eventSystemLockIsLockEnabled(EnumLockType.LOCK_TYPE_HOTEL_MASTER_LOCK);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public ITEM_STATUS getStatus() {
        return api == null ? ITEM_STATUS.HIDE : ITEM_STATUS.ENABLE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag here means leaving the menu locks the switch again.
        mIsPwdConfirmed = false;
    }
}
