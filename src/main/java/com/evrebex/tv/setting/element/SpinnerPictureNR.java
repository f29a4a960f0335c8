/*
 * Shows noise reduction as a spinner item whose options are the constants of EnumNr, so a spinner
 * index is used as an EnumNr ordinal both when setting and reading. Three remote interfaces are
 * bound in the connection callback: the NR control itself, plus signal and input-source queries
 * that getStatus uses to decide visibility. The item is hidden until all three are bound, or when
 * no input source is reported. It is disabled for input source id 6, when HitvManager's source
 * manager reports graphic mode, or when the signal resolution exceeds 1920×1200 pixels in total.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EntityResolution;
import com.evrebex.tv.api.aidl.EnumNr;
import com.evrebex.tv.api.aidl.ITVApiPictureNrAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemSignalAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSpinner;
import com.evrebex.tv.setting.util.CommonUtil;
import com.hisilicon.android.tvapi.HitvManager;

import java.util.List;

public class SpinnerPictureNR extends CSpinner {

    private ITVApiPictureNrAidl api;
    private ITVApiSystemSignalAidl signalApi;
    private ITVApiSystemInputSourceAidl sourceApi;

    public SpinnerPictureNR(Context ctx) {
        super(ctx);

        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager tvManager) {

                try {
                    api = tvManager.getTVApiPictureNr();
                    signalApi = tvManager.getTVApiSystemSignal();
                    sourceApi = tvManager.getTVApiSystemInputSource();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onSetValue(Integer data) {
        try {
            // The index selects from EnumNr.values(). This relies on getOptionResIdList listing
            // the EnumNr constants in that same order. For example, data 0 selects the first
            // constant.
            api.eventPictureNrSetMode(EnumNr.values()[data]);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Integer onGetValue() {
        // NR_OFF is the result when the service throws or reports null, so an ordinal can always
        // be taken below.
        EnumNr enumNR = EnumNr.NR_OFF;
        try {
            enumNR = api.eventPictureNrGetMode();
            if(enumNR == null){
                enumNR = EnumNr.NR_OFF;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // The ordinal is the spinner index, the inverse of the values()[data] lookup in
        // onSetValue.
        return enumNR.ordinal();
    }

    @Override
    public List<String> getOptionResIdList() {
        return CommonUtil.convertEnumToStringList(EnumNr.class);
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        // All three interfaces must be bound; if any is missing, the item is hidden rather than
        // disabled.
        if(api == null || sourceApi == null || signalApi == null){
            return AContainer.ITEM_STATUS.HIDE;
        }
        try {
            // This line only logs; graphic mode is queried again below for the actual decision.
            Log.d("dbg","GraphicMode = " + HitvManager.getInstance().getSourceManager().getGraphicMode());

            EntityInputSource currentSrc = sourceApi.eventSystemInputSourceGetInputSource();

            // Checks run in order and the first match wins. A missing source hides the item.
            // Source id 6, graphic mode and an oversized resolution each disable it.
            if (currentSrc == null) {
                return AContainer.ITEM_STATUS.HIDE;
            }

            if(currentSrc.id == 6){
                return AContainer.ITEM_STATUS.DISABLE;
            }

            if(HitvManager.getInstance().getSourceManager().getGraphicMode()){
                return AContainer.ITEM_STATUS.DISABLE;
            }

            EntityResolution resolution = signalApi.eventSystemSignalGetResolution();
            // Compares the total pixel count with 1920*1200 = 2,304,000. For example, 3840x2160 =
            // 8,294,400 disables, while 1920x1080 = 2,073,600 passes. A null resolution skips the
            // check.
            if( resolution != null && resolution.horizontal*resolution.vertical > 1920*1200){
                return AContainer.ITEM_STATUS.DISABLE;
            }

        } catch (RemoteException e) {
            // A remote failure at any step falls through to ENABLE.
            e.printStackTrace();
        }

        return AContainer.ITEM_STATUS.ENABLE;
    }


    @Override
    public String getTitle() {
        return resToString(R.string.picture_noise_reduction);
    }

    @Override
    public int getIconResId() {
        return 0;
    }

    @Override
    public int getBackgroundResId() {
        return 0;
    }

}
