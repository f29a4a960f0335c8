/*
 * Offers the on-timer entry, which opens the on/off timer fragment in on-time mode. The on/off
 * time API is fetched asynchronously and is used only to decide visibility: getStatus hides the
 * entry until the API has been stored. The fragment receives just a mode flag and a tag.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiSystemOnOffTimeAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.OnOffTimerFragment;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CTextButton;

public class TextSystemOnTimer extends CTextButton {
    /**
     * Only checked for null; no methods are called on it in this class.
     */
    private ITVApiSystemOnOffTimeAidl api;

    public TextSystemOnTimer(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiSystemOnOffTime();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        return api == null ? AContainer.ITEM_STATUS.HIDE : AContainer.ITEM_STATUS.ENABLE;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.time_on_timer);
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
        Bundle bundle = new Bundle();
        // true selects on-time mode; TextSystemOffTimer passes false to the same fragment.
        bundle.putBoolean("onTimeMode", true);
        // The simple class name goes in as the tag argument, so this entry and the off-timer entry
        // pass different tags for the same fragment class.
        TvFragmentManager.getInstance().showFragment(OnOffTimerFragment.class, getClass().getSimpleName(), bundle);
    }

    @Override
    public Boolean onGetValue() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The argument is ignored by onSetValue.
        onSetValue(false);
    }
}
