/*
 * Presents the screen aspect ratio as a spinner item whose visibility depends on the 3D state and
 * the incoming signal. Four remote interfaces are bound in the connection callback: aspect
 * control, 3D mode, 2D-to-3D conversion and signal information. getStatus hides the item while a
 * 3D input mode is set or 2D-to-3D conversion is on, and disables it for signals above 1920×1200
 * pixels. The option list is fetched and cached by getOptionResIdList, then used to map spinner
 * indices to EnumAspect values. A notify listener calls onShow when the service reports an aspect
 * change.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityResolution;
import com.evrebex.tv.api.aidl.EnumAspect;
import com.evrebex.tv.api.aidl.EnumInput3DMode;
import com.evrebex.tv.api.aidl.ITVApiScreen2DTo3DAidl;
import com.evrebex.tv.api.aidl.ITVApiScreen3DGeneralAidl;
import com.evrebex.tv.api.aidl.ITVApiScreenAspectAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemSignalAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.ITvNotifyListener;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSpinner;

import java.util.ArrayList;
import java.util.List;

public class SpinnerScreenAspectRatio extends CSpinner {

    private ITVApiScreenAspectAidl api;
    private ITVApiScreen3DGeneralAidl threedmodeapi;
    private ITVApiScreen2DTo3DAidl sw2to3api;
    private ITVApiSystemSignalAidl signalApi;

    public SpinnerScreenAspectRatio(Context ctx) {
        super(ctx);

        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager tvManager) {

                try {
                    api = tvManager.getTVApiScreenAspect();
                    signalApi = tvManager.getTVApiSystemSignal();
                    threedmodeapi = tvManager.getTVApiScreen3DGeneral();
                    sw2to3api = tvManager.getTVApiScreen2DTo3D();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // notifyListener is a field initialised before this constructor body runs, so it is
        // non-null when registered.
        setNotifyListener(notifyListener);
    }


    @Override
    public AContainer.ITEM_STATUS getStatus() {

        // signalApi is not required here; without it, only the resolution check is skipped.
        if (api == null || threedmodeapi == null || sw2to3api == null) {
            return AContainer.ITEM_STATUS.HIDE;
        }

        try {
            // Both 3D queries run before either is checked. A throw from either skips both hide
            // rules and falls through to the resolution check.
            EnumInput3DMode enumInput3DMode = threedmodeapi.eventScreen3DGeneralGetMode();
            boolean is2DTo3D = sw2to3api.eventScreen2DTo3DIsEnabled();

            // Any 3D input mode other than INPUT_3D_MODE_OFF hides aspect selection, as does
            // active 2D-to-3D conversion just below.
            if (enumInput3DMode != EnumInput3DMode.INPUT_3D_MODE_OFF) {
                return AContainer.ITEM_STATUS.HIDE;
            }

            if (is2DTo3D) {
                return AContainer.ITEM_STATUS.HIDE;
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (signalApi != null) {
            EntityResolution resolution = null;
            try {
                resolution = signalApi.eventSystemSignalGetResolution();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // A pixel count over 1920*1200 = 2,304,000 disables the item. For example, 2560x1440 =
            // 3,686,400 disables, while 1920x1080 = 2,073,600 passes. A failed or null resolution
            // leaves the item enabled.
            if (resolution != null && resolution.horizontal * resolution.vertical > 1920 * 1200) {
                return AContainer.ITEM_STATUS.DISABLE;
            }
        }

        return AContainer.ITEM_STATUS.ENABLE;
    }


    @Override
    public List<String> getOptionResIdList() {
        List<String> optionNameList = new ArrayList<String>();
        try {
            // The cached list is reused by onSetValue and onGetValue. It keeps its previous
            // contents if this call throws.
            optionList = api.eventScreenAspectGetOptionsList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A null list from the service yields an empty label list.
        if (optionList != null) {
            for (EnumAspect enumAspect : optionList) {
                optionNameList.add(enumAspect.name());
            }
        }
        return optionNameList;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.picture_aspect_ration);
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
     * The spinner index is a position in this list; only getOptionResIdList assigns it.
     */
    List<EnumAspect> optionList;

    @Override
    public void onSetValue(Integer data) {
        try {
            // data indexes the list cached by the last getOptionResIdList call.
            api.eventScreenAspectSetMode(optionList.get(data));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Integer onGetValue() {
        // 0 when the call throws or the current aspect is not listed. For example, options [P, Q,
        // R] with current R yields 2.
        int result = 0;
        try {
            EnumAspect enumAspect = api.eventScreenAspectGetMode();
            for (int i = 0; i < optionList.size(); i++) {
                if (optionList.get(i).equals(enumAspect)) {
                    result = i;
                    break;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    ITvNotifyListener notifyListener = new ITvNotifyListener() {
        @Override
        public void onTvNotify(String eventType, Bundle bundle) {
            switch (eventType) {
                // Only notifyScreenAspectChange is handled. It calls onShow rather than updateView
                // as the two mode spinners in this package do.
                case "notifyScreenAspectChange":
                    Log.d("dbg", "notifyPictureControlChange ------ ");
                    onShow();
                    break;
            }
        }
    };
}
