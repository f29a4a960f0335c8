/*
 * A menu entry that opens ListMenuFragment with slide-in and slide-out animations, passing its own
 * class name along. The preference-language interface is bound asynchronously in the constructor.
 * In this class it serves only as the visibility test: the entry is hidden until the interface
 * arrives. Clicks go through onSetValue, which builds the bundle and asks TvFragmentManager to
 * show the fragment.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguagePreferenceAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.ListMenuFragment;
import com.evrebex.tv.setting.menuitem.CTextButton;

public class TextDtvAudioPreferenceLanguage extends CTextButton {

    private ITVApiDtvAudioLanguagePreferenceAidl api;

    public TextDtvAudioPreferenceLanguage(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiDtvAudioLanguagePreference();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public ITEM_STATUS getStatus() {
        // The item stays hidden until the connection callback has stored the interface.
        return api == null ? ITEM_STATUS.HIDE : ITEM_STATUS.ENABLE;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.setting_audio_language);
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
        // The Boolean argument is not used; a new bundle is built on every call.
        Bundle bundle = new Bundle();
        // The two animator resource ids travel in the bundle under the keys enterAnim and
        // exitAnim.
        bundle.putInt("enterAnim", R.animator.fragment_slide_left_right);
        bundle.putInt("exitAnim", R.animator.fragment_slide_right_left);
        // getClass() is the runtime class, so a subclass would pass its own simple name here
        // instead of TextDtvAudioPreferenceLanguage.
        TvFragmentManager.getInstance().showFragment(ListMenuFragment.class,
                getClass().getSimpleName(), bundle);
    }

    @Override
    public Boolean onGetValue() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // A click opens the fragment through onSetValue; the false passed in has no effect.
        onSetValue(false);
    }
}
