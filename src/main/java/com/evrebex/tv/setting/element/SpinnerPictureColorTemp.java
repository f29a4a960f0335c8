/*
 * Shows the colour temperature modes the picture service offers, using each mode's enum name as
 * its label. The mode list is fetched from the service and kept in mOptionList. onSetValue uses
 * that list to turn a spinner position into a mode, and onGetValue refetches it to find the
 * current mode's position. A notification listener redraws the spinner when picture settings
 * change elsewhere. The item is always reported as enabled.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.ITVApiPictureColorTempAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.ITvNotifyListener;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.CSpinner;

import java.util.ArrayList;
import java.util.List;

public class SpinnerPictureColorTemp extends CSpinner {

    private ITVApiPictureColorTempAidl mColorTempApi;
    private List<EnumModeOptionId> mOptionList;
    /**
     * Any picture-control change notification triggers a fresh onGetValue, so the spinner follows
     * colour temperature changes made outside this menu.
     */
    ITvNotifyListener notifyListener = new ITvNotifyListener() {
        @Override
        public void onTvNotify(String notifyName, Bundle bundle) {
            switch (notifyName) {
                case "notifyPictureControlChange":
                    updateView(onGetValue());
                    break;
            }
        }
    };

    public SpinnerPictureColorTemp(Context context) {
        super(context);
        // A trigger time of 300 is passed, the same value as the antenna type spinner.
        setTriggerTime(300);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager mAPImanager) {
                try {
                    mColorTempApi = mAPImanager.getTVApiPictureColorTemp();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        setNotifyListener(notifyListener);
    }

    @Override
    public ITEM_STATUS getStatus() {
        // Unlike the other items, this one stays enabled even before the service has connected. In
        // that case the option list is empty and onGetValue returns 0.
        return ITEM_STATUS.ENABLE;
    }

    @Override
    public List<String> getOptionResIdList() {
        List<String> nameList = new ArrayList<>();
        if (mColorTempApi != null) {
            try {
                // A failed fetch leaves the previous list in place. A null list, whether from the
                // service or because nothing was fetched yet, produces an empty label list.
                mOptionList = mColorTempApi.eventGetColorTempModeOptions();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (mOptionList != null) {
                for (EnumModeOptionId option : mOptionList) {
                    nameList.add(option.name());
                }
            }
        }
        return nameList;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.picture_color_temp);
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
    public void onSetValue(Integer value) {
        if (mColorTempApi != null) {
            try {
                // The position indexes the list most recently fetched by getOptionResIdList or
                // onGetValue. With [A, B, C], position 2 sets C.
                mColorTempApi.eventSetCurrentColorTempMode(mOptionList.get(value));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Integer onGetValue() {
        if (mColorTempApi != null) {
            try {
                // The list is refetched here so the position found matches the service's current
                // order. This refresh also updates the list that onSetValue indexes.
                mOptionList = mColorTempApi.eventGetColorTempModeOptions();
                EnumModeOptionId curMode = mColorTempApi.eventGetCurrentColorTempMode();
                int size = mOptionList.size();
                for (int i = 0; i < size; i++) {
                    EnumModeOptionId mode = mOptionList.get(i);
                    // A current mode of B in [A, B, C] returns 1. No match, a null interface or a
                    // failed call all fall through to 0.
                    if (curMode.equals(mode)) {
                        return i;
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
