/*
 * Lets the user pick how an HDMI input is treated: auto, DVI/PC graphic, or HDMI video. The item
 * is visible only while the current input source is in the HDMI category. Option labels and mode
 * values sit at matching positions in two parallel lists built by getOptionResIdList. onSetValue
 * and onGetValue use that list, so it must be called before them. Both service interfaces arrive
 * asynchronously through the connection callback.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumHdmiPcVideoMode;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.ITVApiPictureHdmiVideoPcModeAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.CSpinner;

import java.util.ArrayList;
import java.util.List;

public class SpinnerHdmiMode extends CSpinner {

    private ITVApiSystemInputSourceAidl mInputapi;
    private ITVApiPictureHdmiVideoPcModeAidl mHdmiApi;
    /**
     * mOptionList stays null until getOptionResIdList runs, and entry i is the mode behind label
     * i.
     */
    private List<EnumHdmiPcVideoMode> mOptionList;

    public SpinnerHdmiMode(Context context) {
        super(context);
        setTriggerTime(0);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager mAPImanager) {
                try {
                    mInputapi = mAPImanager.getTVApiSystemInputSource();
                    mHdmiApi = mAPImanager.getTVApiPictureHdmiVideoPcMode();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public ITEM_STATUS getStatus() {
        ITEM_STATUS status;
        // The item is hidden when either interface is missing or the input is not HDMI. If reading
        // the source throws, the code falls through and the item is enabled.
        if (mHdmiApi != null && mInputapi != null){
            try {
                EnumInputSourceCategory category =  mInputapi.eventSystemInputSourceGetInputSource().category;
                if (category != EnumInputSourceCategory.INPUTSOURCE_HDMI){
                    return ITEM_STATUS.HIDE;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            status = ITEM_STATUS.ENABLE;
        }else{
            status = ITEM_STATUS.HIDE;
        }
        return status;
    }

    @Override
    public List<String> getOptionResIdList() {
        ArrayList<String> optionNameList = new ArrayList<>();
        mOptionList = new ArrayList<>();
        // The order here must match the three mOptionList entries below: 0 is auto, 1 is DVI/PC
        // graphic and 2 is HDMI video. The list is rebuilt on each call.
        optionNameList.add(resToString(R.string.picture_hdmi_auto_mode));
        optionNameList.add(resToString(R.string.picture_hdmi_dvi_pc_mode));
        optionNameList.add(resToString(R.string.picture_hdmi_hdmi_mode));
        mOptionList.add(EnumHdmiPcVideoMode.MODE_AUTO);
        mOptionList.add(EnumHdmiPcVideoMode.MODE_DVI_PC_GRAPHIC);
        mOptionList.add(EnumHdmiPcVideoMode.MODE_HDMI_VIDEO);
        return optionNameList;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.picture_hdmi_mode);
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
            // The spinner position selects the mode, so position 2 sends MODE_HDMI_VIDEO.
            mHdmiApi.eventPictureHdmiSetVideoPcMode(mOptionList.get(value));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Integer onGetValue() {
        try {
            EnumHdmiPcVideoMode enumHdmiMode =   mHdmiApi.eventPictureHdmiGetPcVideoMode();
            // The service's current mode is located in mOptionList. MODE_HDMI_VIDEO gives 2, and
            // any unmatched mode or failed call gives 0, which is the auto entry.
            for (int i = 0; i < mOptionList.size(); i++) {
                if (mOptionList.get(i).equals(enumHdmiMode)) {
                    return i;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
