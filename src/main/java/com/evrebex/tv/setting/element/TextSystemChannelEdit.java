/*
 * Offers the channel list entry, which is shown only when the current input source is ATV, DVB-T,
 * DTMB or DVB-C. The constructor fetches the channel and input-source APIs asynchronously. Until
 * both are stored, or if fetching them fails, getStatus hides the entry. Clicking opens the
 * channel list fragment with slide animations.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITVApiTvChannelsAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.ChannelListFragment;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CTextButton;

public class TextSystemChannelEdit extends CTextButton {
    /**
     * Only checked for null in getStatus; none of its methods are called in this class.
     */
    private ITVApiTvChannelsAidl api;
    private ITVApiSystemInputSourceAidl apiInput;

    public TextSystemChannelEdit(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiTvChannels();
                    apiInput = iTvApiManager.getTVApiSystemInputSource();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        if (api == null || apiInput == null) {
            return AContainer.ITEM_STATUS.HIDE;
        } else {
            try {
                // The input source is queried on every call, so switching source shows or hides
                // the entry without rebuilding it. ATV, DVB-T, DTMB and DVB-C enable the entry;
                // any other category hides it.
                switch (apiInput.eventSystemInputSourceGetInputSource().category) {
                    case INPUTSOURCE_ATV:
                    case INPUTSOURCE_DVBT:
                    case INPUTSOURCE_DTMB:
                    case INPUTSOURCE_DVBC:
                        return AContainer.ITEM_STATUS.ENABLE;
                    default:
                        return AContainer.ITEM_STATUS.HIDE;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                return AContainer.ITEM_STATUS.HIDE;
            }
        }
    }

    @Override
    public String getTitle() {
        return resToString(R.string.channel_list);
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
        // These keys give the fragment its enter and exit animations and tell it that it was
        // opened from the menu. The data argument is not read.
        bundle.putInt("enterAnim", R.animator.fragment_slide_left_right);
        bundle.putInt("exitAnim", R.animator.fragment_slide_right_left);
        bundle.putBoolean("enterFromMenu", true);
        TvFragmentManager.getInstance().showFragment(ChannelListFragment.class, null, bundle);
    }

    @Override
    public Boolean onGetValue() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The click path passes false, but onSetValue ignores its argument.
        onSetValue(false);
    }
}
