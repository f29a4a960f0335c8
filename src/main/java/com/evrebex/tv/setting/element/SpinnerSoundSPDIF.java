/*
 * Exposes the SPDIF output mode as a spinner menu item backed by remote TV service interfaces that
 * arrive asynchronously. The constructor requests the service, and the callback stores the SPDIF,
 * ARC and CEC interfaces; until then getStatus hides the item. getOptionResIdList rebuilds the
 * option names from the mode enum and drops the first entry when ARC and CEC are both enabled.
 * onSetValue and onGetValue use the same list field to map between spinner indices and mode names.
 * After a mode change, the SPDIF delay seek bar is refreshed if it is configured.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumSoundSpdifOutMode;
import com.evrebex.tv.api.aidl.ITVApiSoundArcAidl;
import com.evrebex.tv.api.aidl.ITVApiSoundSpdifOutAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemCecAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSeekBar;
import com.evrebex.tv.setting.menuitem.CSpinner;
import com.evrebex.tv.setting.util.CommonUtil;

import java.util.List;

public class SpinnerSoundSPDIF extends CSpinner {
    private ITVApiSoundSpdifOutAidl api;
    private ITVApiSoundArcAidl arcApi;
    private ITVApiSystemCecAidl cecApi;
    /**
     * Shared index-to-name mapping, filled from the full enum at construction so index lookups
     * have a list before getOptionResIdList first runs, and reassigned on every rebuild.
     */
    private List<String> list = CommonUtil.convertEnumToStringList(EnumSoundSpdifOutMode.class);
    public SpinnerSoundSPDIF(Context context) {
        super(context);
        // The interfaces are assigned only inside the callback, so they stay null until the
        // service connects; a RemoteException from one getter leaves the interfaces after it null.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiSoundSpdifOut();
                    arcApi = iTvApiManager.getTVApiSoundArc();
                    cecApi = iTvApiManager.getTVApiSystemCec();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        // Visibility depends only on the SPDIF interface; if ARC or CEC is still null,
        // getOptionResIdList keeps the full enum list.
        return api == null ? AContainer.ITEM_STATUS.HIDE : AContainer.ITEM_STATUS.ENABLE;
    }

    @Override
    public List<String> getOptionResIdList() {
        list = CommonUtil.convertEnumToStringList(EnumSoundSpdifOutMode.class);
        if (arcApi != null && cecApi != null) {
            try {
                // When ARC and CEC both report enabled and the OFF mode is listed, the entry at
                // index 0 is removed, which shifts every later option down by one position.
                if (arcApi.eventSoundArcIsEnabled() && cecApi.eventSystemCecIsEnabled() && list.contains(EnumSoundSpdifOutMode.SPDIF_OUT_OFF.toString())) {
                    list.remove(0);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.sound_spdif);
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
        try {
            // The index resolves through the list built by the last getOptionResIdList call, so
            // once an entry is removed, index 0 maps to the mode that followed it.
            String item = list.get(data);
            api.eventSoundSpdifOutSetMode(EnumSoundSpdifOutMode.valueOf(item));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The seek bar is looked up by its class simple name, so the refresh happens only when the
        // menu config contains that item.
        if (MenuConfigManager.getInstance().isMenuItemExist(SeekBarSoundSPDIFDelay.class.getSimpleName()))
            ((CSeekBar) MenuConfigManager.getInstance().getElementInstance(SeekBarSoundSPDIFDelay.class.getSimpleName()))
                    .updateView();
    }

    @Override
    public Integer onGetValue() {
        // If the remote call throws, index 2 is returned; if the reported mode is not in the
        // current list, indexOf yields -1.
        EnumSoundSpdifOutMode mode = EnumSoundSpdifOutMode.SPDIF_OUT_PCM;
        int modelValue = 2;
        try {
           mode  = api.eventSoundSpdifOutGetMode();
           modelValue = list.indexOf(mode.toString());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return modelValue;
    }
}
