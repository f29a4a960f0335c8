/*
 * Exposes the sound mode as a spinner item backed by the remote sound-EQ service. The interface is
 * bound in the connection callback, and each method checks it for null. getStatus also hides the
 * item when the service reports no mode options. The options are cached in mOptionList, refreshed
 * by both getOptionResIdList and onGetValue, and used to turn a spinner index into an
 * EnumModeOptionId. A notify listener re-reads the current mode on notifySoundEqChange and passes
 * the resulting index to updateView.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.ITVApiSoundEqAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.ITvNotifyListener;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSpinner;

import java.util.ArrayList;
import java.util.List;

public class SpinnerSoundMode extends CSpinner {

    private List<EnumModeOptionId> mOptionList;
    private ITVApiSoundEqAidl mSoundApi;

    public SpinnerSoundMode(Context ctx) {
        super(ctx);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager tvManager) {

                try {
                    mSoundApi = tvManager.getTVApiSoundEq();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        });
        setTriggerTime(-1);
        // notifyListener is a field initialised before this constructor body runs, so a non-null
        // listener is passed.
        setNotifyListener(notifyListener);
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        if (mSoundApi == null) {
            return AContainer.ITEM_STATUS.HIDE;
        } else {
            try {
                // The options are queried here only to decide visibility; the result is not
                // cached. A remote failure still leaves the item enabled.
                if (mSoundApi.eventGetSoundModeOptions() == null) {
                    return AContainer.ITEM_STATUS.HIDE;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return AContainer.ITEM_STATUS.ENABLE;
        }
    }

    @Override
    public List<String> getOptionResIdList() {
        List<String> idList = new ArrayList<String>();
        if (mSoundApi != null) {
            try {
                // If this throws, mOptionList keeps whatever an earlier call stored.
                mOptionList = mSoundApi.eventGetSoundModeOptions();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // A null list yields no labels instead of failing.
            if (mOptionList != null) {
                for (EnumModeOptionId option : mOptionList) {
                    idList.add(option.name());
                }
            }
        }
        return idList;
    }


    @Override
    public String getTitle() {
        return resToString(R.string.sound_mode);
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
    public void onSetValue(Integer data) {
        if (mSoundApi != null) {
            try {
                // data is a position in mOptionList as last fetched by getOptionResIdList or
                // onGetValue.
                mSoundApi.eventSetCurrentSoundMode(mOptionList.get(data));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Integer onGetValue() {
        if (mSoundApi != null) {
            try {
                // Refreshing the options first keeps the computed index consistent with the list
                // the service reports now.
                mOptionList = mSoundApi.eventGetSoundModeOptions();
                EnumModeOptionId curMode;
                int result = 0;
                curMode = mSoundApi.eventGetCurrentSoundMode();
                // count stays 0 for a null list, so the loop is skipped and index 0 is returned.
                int count = 0;
                if (mOptionList != null) {
                    count = mOptionList.size();
                }
                EnumModeOptionId mode;
                for (int i = 0; i < count; i++) {
                    mode = mOptionList.get(i);
                    // For example, options [A, B, C] with current C breaks at i = 2 and returns 2.
                    if (curMode.equals(mode)) {
                        result = i;
                        break;
                    }
                }
                return result;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Reached when the service is unbound or a remote call throws.
        return 0;
    }

    private ITvNotifyListener notifyListener = new ITvNotifyListener() {
        @Override
        public void onTvNotify(String eventType, Bundle bundle) {
            switch (eventType) {
                // Only notifySoundEqChange is handled; other event types are ignored.
                case "notifySoundEqChange":
                    // sound eq
                    updateView(onGetValue());
                    break;
            }
        }
    };

}
