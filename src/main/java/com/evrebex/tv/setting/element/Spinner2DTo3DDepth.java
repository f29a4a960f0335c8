/*
 * Offers the depth level for 2D-to-3D conversion as a spinner with labels "1" to the service's
 * maximum level. Two service interfaces are used. The general 3D interface decides whether the
 * item is shown, and the 2D-to-3D interface supplies the level count, the enabled flag and the
 * current level. Both interfaces arrive asynchronously through the connection callback. Only
 * getStatus checks them for null.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumInput3DMode;
import com.evrebex.tv.api.aidl.ITVApiScreen2DTo3DAidl;
import com.evrebex.tv.api.aidl.ITVApiScreen3DGeneralAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.CSpinner;

import java.util.ArrayList;
import java.util.List;

public class Spinner2DTo3DDepth extends CSpinner {
    private ITVApiScreen2DTo3DAidl api;
    private ITVApiScreen3DGeneralAidl m3DGeneralApi;
    List<String> optionList;

    public Spinner2DTo3DDepth(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager mAPImanager) {
                try {
                    // Both interfaces are set in the same callback, and getStatus requires both
                    // before showing the item.
                    m3DGeneralApi = mAPImanager.getTVApiScreen3DGeneral();
                    api = mAPImanager.getTVApiScreen2DTo3D();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public List<String> getOptionResIdList() {
        // The list is rebuilt on each call, and the maximum level is re-read from the service on
        // every loop pass. Position i is labelled i+1, so a maximum of 5 gives "1".."5". If the
        // call throws, the labels added so far are returned.
        optionList = new ArrayList<>();
        try {
            for (int i = 0; i < api.eventScreen2DTo3DMaxDepthLevel(); i++) {
                optionList.add(String.format("%d", i + 1));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return optionList;
    }

    @Override
    public ITEM_STATUS getStatus() {
        ITEM_STATUS status;

        // The item is hidden when either interface is missing, when 3D mode is off, or when a
        // remote call fails. Otherwise it is enabled or disabled according to whether 2D-to-3D
        // conversion is enabled.
        if ((m3DGeneralApi != null) && (api != null)) {
            try {
                EnumInput3DMode mode = m3DGeneralApi.eventScreen3DGeneralGetMode();

                boolean enabled;
                if (mode == EnumInput3DMode.INPUT_3D_MODE_OFF) {
                    status = ITEM_STATUS.HIDE;
                } else {
                    enabled = api.eventScreen2DTo3DIsEnabled();
                    status = enabled ? ITEM_STATUS.ENABLE : ITEM_STATUS.DISABLE;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                status = ITEM_STATUS.HIDE;
            }
        } else {
            status = ITEM_STATUS.HIDE;
        }
        return status;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.picture_3d_2d_to_3d_depth);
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
        try {
            // The spinner value is sent unchanged as the depth level. Position 0, labelled "1",
            // therefore sends level 0.
            api.eventScreen2DTo3DSetDepthLevel(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Integer onGetValue() {
        Integer value = 0;
        try {
            // The service's level comes back unchanged as the spinner position. It stays 0 if the
            // call fails.
            value = api.eventScreen2DTo3DGetDepthLevel();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
    }
}
