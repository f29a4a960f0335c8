/*
 * Shows the antenna types the service offers as a spinner. The option names are captured once,
 * when the service connects. The cached names are later used to find the current type's position,
 * while setting a type re-reads the service's option list and picks by position. Both lists must
 * therefore come back in the same order.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumAntennaType;
import com.evrebex.tv.api.aidl.ITVApiTvAntennaTypeAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.CSpinner;

import java.util.ArrayList;
import java.util.List;

public class SpinnerChannelAntennaType extends CSpinner {

    private ITVApiTvAntennaTypeAidl mAntennaApi;
    /**
     * This list is filled in the connection callback and is empty until then. getOptionResIdList
     * returns this same instance rather than a copy.
     */
    private List<String> mOptionList;

    public SpinnerChannelAntennaType(Context context) {
        super(context);
        // A trigger time of 300 is passed here, while the audio preference and HDMI mode spinners
        // pass 0.
        setTriggerTime(300);
        mOptionList = new ArrayList<>();
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager mAPImanager) {
                try {
                    mAntennaApi = mAPImanager.getTVApiTvAntennaType();

                    if (mAntennaApi != null) {
                        // Each type's enum constant name is stored as its label; no string
                        // resource is looked up.
                        List<EnumAntennaType> typeList = mAntennaApi.eventGetAntennaTypeOptions();
                        for (EnumAntennaType type : typeList) {
                            mOptionList.add(type.name());
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public ITEM_STATUS getStatus() {
        return mAntennaApi == null ? ITEM_STATUS.HIDE : ITEM_STATUS.ENABLE;
    }

    @Override
    public List<String> getOptionResIdList() {
        // Until the service connects, this returns an empty list.
        return mOptionList;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.channel_antenna_type);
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
        if (mAntennaApi != null) {
            try {
                // The option list is fetched again here and indexed by the spinner position. With
                // options [A, B, C], position 1 sets B.
                EnumAntennaType type = mAntennaApi.eventGetAntennaTypeOptions().get(value);
                mAntennaApi.eventSetAntennaType(type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Integer onGetValue() {
        if (mAntennaApi != null) {
            try {
                EnumAntennaType curType = mAntennaApi.eventGetAntennaType();
                // The current type is located by comparing its name with the cached labels. If the
                // current type is B in [A, B, C], the result is 1. No match, a null interface or a
                // failed call all give 0.
                for (int i = 0; i < mOptionList.size(); i++) {
                    if (mOptionList.get(i).equals(curType.name())) {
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
