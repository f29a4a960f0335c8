/*
 * Presents the picture DLC mode as a spinner menu item backed by a remote picture-DLC service. The
 * constructor requests the TV API from TvApiSDKManager and stores the DLC interface when the
 * connection callback runs. Until then, the item reports HIDE. getOptionResIdList fetches the
 * supported modes and caches them in optionList. onSetValue and onGetValue then convert between a
 * spinner index and an EnumDlcMode through that cached list, so both depend on the options having
 * been read first.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumDlcMode;
import com.evrebex.tv.api.aidl.ITVApiPictureDlcAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSpinner;

import java.util.ArrayList;
import java.util.List;

public class SpinnerPictureDLC extends CSpinner {


    /**
     * Modes in the order the service returned them. A spinner index is a position in this list.
     * Only getOptionResIdList writes it.
     */
    List<EnumDlcMode> optionList;//options

    public SpinnerPictureDLC(Context ctx) {
        super(ctx);

        // api is assigned only inside this callback. Until it runs, getStatus hides the item.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager tvManager) {

                try {
                    api = tvManager.getTVApiPictureDlc();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    public AContainer.ITEM_STATUS getStatus() {

        if(api == null){
            return AContainer.ITEM_STATUS.HIDE;
        }
        return AContainer.ITEM_STATUS.ENABLE;
    }

    private ITVApiPictureDlcAidl api;

    @Override
    public List<String> getOptionResIdList() {
        List<String> optionNameList = new ArrayList<String>();

        try {
            // Each call replaces the cached list, so later indices refer to the most recent fetch.
            // If the call throws, the previous list stays.
            optionList = api.eventPictureDlcGetOptionsList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        for (EnumDlcMode enumDLCMode : optionList) {
            // The labels returned are enum constant names, not resource ids.
            optionNameList.add(enumDLCMode.name());
        }
        return optionNameList;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.picture_dlc);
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
        EnumDlcMode enumDLCMode = optionList.get(data);
        try {
            api.eventPictureDlcSetMode(enumDLCMode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Integer onGetValue() {
        // DLC_BRIGHT is used only when the remote call throws. It is then matched against
        // optionList like any other mode.
        EnumDlcMode enumDLCMode = EnumDlcMode.DLC_BRIGHT;
        try {
            enumDLCMode = api.eventPictureDlcGetMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // If the mode is not in optionList, index 0 is reported. For example, options [A, B, C]
        // with current C gives 2.
        int result = 0;   // default = first
        for (int i = 0; i < optionList.size(); i++) {
            if (optionList.get(i).equals(enumDLCMode)) {
                result = i;
                break;
            }
        }
        return result;
    }

}
