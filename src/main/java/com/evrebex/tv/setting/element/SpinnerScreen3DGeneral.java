/*
 * Offers the 3D input mode as a spinner item backed by the remote 3D-general service. The service
 * interface arrives through the connection callback, and the item stays hidden until it does.
 * getOptionResIdList fetches the supported EnumInput3DMode values and caches them. onSetValue and
 * onGetValue convert between spinner indices and modes using that cached list, so the options must
 * be read before a value is set or read.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumInput3DMode;
import com.evrebex.tv.api.aidl.ITVApiScreen3DGeneralAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSpinner;

import java.util.ArrayList;
import java.util.List;

public class SpinnerScreen3DGeneral extends CSpinner {

    private ITVApiScreen3DGeneralAidl api;

    public SpinnerScreen3DGeneral(Context ctx) {
        super(ctx);
        setTriggerTime(0);

        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager tvManager) {

                try {
                    api = tvManager.getTVApiScreen3DGeneral();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    public AContainer.ITEM_STATUS getStatus() {
        if (api == null) {
            return AContainer.ITEM_STATUS.HIDE;
        } else {
            return AContainer.ITEM_STATUS.ENABLE;
        }
    }


    @Override
    public List<String> getOptionResIdList() {
        ArrayList<String> optionNameList = new ArrayList<String>();

        try {
            // Each call replaces optionList, so later indices refer to this fetch. If the call
            // throws, the earlier list stays.
            optionList = api.eventScreen3DGeneralGetOptionsList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        for (EnumInput3DMode mode : optionList) {
            // Labels are the enum constant names.
            optionNameList.add(mode.name());
        }
        return optionNameList;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.picture_3d_mode);
    }

    @Override
    public int getIconResId() {
        return 0;
    }

    @Override
    public int getBackgroundResId() {
        return 0;
    }


    /**
     * The spinner index is a position in this list. Only getOptionResIdList writes it.
     */
    private List<EnumInput3DMode> optionList;

    @Override
    public void onSetValue(Integer data) {
        try {
            // data is taken as a position in the list cached by the last getOptionResIdList call.
            api.eventScreen3DGeneralSetMode(optionList.get(data));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Integer onGetValue() {
        // Stays 0 when the remote call throws or the current mode is not among the options. For
        // example, options [X, Y] with current Y yields 1.
        int result = 0;
        try {
            EnumInput3DMode enumInput3DMode = api.eventScreen3DGeneralGetMode();
            for (int i = 0; i < optionList.size(); i++) {
                if (optionList.get(i).equals(enumInput3DMode)) {
                    result = i;
                    break;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

}
