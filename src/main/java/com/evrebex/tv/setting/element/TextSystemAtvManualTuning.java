/*
 * Menu entry for analog manual tuning that appears only on an ATV input, and only when the TV
 * service provides no antenna type interface. The constructor requests the input source and
 * antenna type interfaces. getStatus checks both on every call, and a click broadcasts a close
 * intent before showing AtvManualTuningFragment.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAntennaTypeAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.AtvManualTuningFragment;
import com.evrebex.tv.setting.menuitem.AContainer.ITEM_STATUS;
import com.evrebex.tv.setting.menuitem.CTextButton;

public class TextSystemAtvManualTuning extends CTextButton {
    /**
     * Null until the connect callback has stored it, and a null input source interface always
     * hides the item.
     */
    private ITVApiSystemInputSourceAidl apiInput;
    /**
     * Only its presence matters here: once it is non-null, getStatus returns HIDE whatever the
     * input source is.
     */
    private ITVApiTvAntennaTypeAidl mAntennaApi;

    public TextSystemAtvManualTuning(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {

            @Override
            public void OnConnected(ITvApiManager itvApiManager) {
                try {
                    apiInput = itvApiManager.getTVApiSystemInputSource();
                    mAntennaApi = itvApiManager.getTVApiTvAntennaType();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public ITEM_STATUS getStatus() {
        // only shown when no antenna type API is available
        if (apiInput == null || mAntennaApi != null) {
            return ITEM_STATUS.HIDE;
        } else {
            try {
                // Reached only with the input interface present and no antenna interface; an
                // ATV-category source gives ENABLE, while any other category or a RemoteException
                // ends at HIDE.
                if (apiInput.eventSystemInputSourceGetInputSource().category == EnumInputSourceCategory.INPUTSOURCE_ATV) {
                    return ITEM_STATUS.ENABLE;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return ITEM_STATUS.HIDE;
        }
    }

    @Override
    public String getTitle() {
        return resToString(R.string.channel_scan_manual_analog);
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
        //close freeze screen
        getContext().sendBroadcast(new Intent("com.evrebex.intent.action.CLOSE_FREEZE"));
        // The fragment is shown after the broadcast has been sent, with no tag or arguments; the
        // data flag is ignored.
        TvFragmentManager.getInstance().showFragment(AtvManualTuningFragment.class, null, null);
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
