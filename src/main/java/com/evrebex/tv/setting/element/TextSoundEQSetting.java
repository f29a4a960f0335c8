/*
 * Menu entry that leads to the equalizer settings screen, shown only while the sound EQ mode
 * reported by the TV service is SOUND_EQ. The constructor obtains the sound EQ interface through
 * the API manager callback, getStatus reads the mode on every call, and a click shows
 * EQSettingFragment with no tag or arguments.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumSoundEqMode;
import com.evrebex.tv.api.aidl.ITVApiSoundEqAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.EQSettingFragment;
import com.evrebex.tv.setting.menuitem.AContainer.ITEM_STATUS;
import com.evrebex.tv.setting.menuitem.CTextButton;

public class TextSoundEQSetting extends CTextButton {

    private ITVApiSoundEqAidl mSoundApi;

    public TextSoundEQSetting(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager itvApiManager) {
                try {
                    mSoundApi = itvApiManager.getTVApiSoundEq();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public ITEM_STATUS getStatus() {
        // Starting at HIDE means a missing interface, any other EQ mode or a failed remote call
        // all leave the item hidden; only a SOUND_EQ mode switches it to ENABLE.
        ITEM_STATUS ret = ITEM_STATUS.HIDE;
        if (mSoundApi != null) {
            try {
                if (mSoundApi.eventSoundEqGetMode() == EnumSoundEqMode.SOUND_EQ) {
                    ret = ITEM_STATUS.ENABLE;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.sound_eq_setting);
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
        // The data flag passed from onClick is ignored, so every call opens the same fragment.
        TvFragmentManager.getInstance().showFragment(EQSettingFragment.class, null, null);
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
