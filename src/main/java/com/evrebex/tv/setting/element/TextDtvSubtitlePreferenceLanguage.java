/*
 * Menu entry that opens the subtitle-language preference list. It fetches the subtitle-preference
 * interface when the TV service connects and stays hidden until then; once the interface is
 * present the entry is always enabled. Clicking shows ListMenuFragment, tagged with this class's
 * simple name, and passes slide animations in a Bundle.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiDtvSubtitlePreferenceAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.ListMenuFragment;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CTextButton;

public class TextDtvSubtitlePreferenceLanguage extends CTextButton {

    /**
     * Null until OnConnected stores it; getStatus uses it only as a readiness flag.
     */
    private ITVApiDtvSubtitlePreferenceAidl api;

    public TextDtvSubtitlePreferenceLanguage(Context context) {
        super(context);

        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiDtvSubtitlePreference();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        if (null == api)
            return AContainer.ITEM_STATUS.HIDE;

        return AContainer.ITEM_STATUS.ENABLE;
    }

    @Override
    public String getTitle() {
        // Uses the same title string resource as TextDtvSubtitleLanguage.
        return resToString(R.string.setting_subtitle_language);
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
        Bundle args = new Bundle();
        // Animator resource ids are passed under the keys enterAnim and exitAnim, so whatever
        // reads the Bundle must use exactly these key strings.
        args.putInt("enterAnim", R.animator.fragment_slide_left_right);
        args.putInt("exitAnim", R.animator.fragment_slide_right_left);

        TvFragmentManager.getInstance().showFragment(ListMenuFragment.class, getClass().getSimpleName(), args);
    }

    @Override
    public Boolean onGetValue() {
        return null;
    }

    @Override
    public void onClick(View v) {
        onSetValue(false);
    }
}
