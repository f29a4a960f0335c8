/*
 * Lists the OSD languages supplied by the service and sets or reads the current one.
 * getOptionResIdList caches the language enums in optionList, and onSetValue and onGetValue index
 * that cache, so options must be loaded before either runs. updateView re-reads the current
 * language before the base class redraws.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumLanguage;
import com.evrebex.tv.api.aidl.ITVApiSystemOsdLanguageAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSpinner;

import java.util.ArrayList;
import java.util.List;

public class SpinnerSystemOSDLanguage extends CSpinner {

    private ITVApiSystemOsdLanguageAidl api;
    /**
     * Null until getOptionResIdList first succeeds, then replaced on each rebuild; positions match
     * the returned name list.
     */
    List<EnumLanguage> optionList;


    public SpinnerSystemOSDLanguage(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiSystemOsdLanguage();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        AContainer.ITEM_STATUS status = AContainer.ITEM_STATUS.HIDE;
        if (api != null) {
                status = AContainer.ITEM_STATUS.ENABLE;
        }
        return status;
    }

    @Override
    public List<String> getOptionResIdList() {

        List<String> optionNameList = new ArrayList<String>();

        try {
            // If this call throws, optionList keeps its previous contents and an empty name list
            // is returned.
            optionList = api.eventSystemOsdLanguageGetLanguageOptions();
            int len = optionList.size();
            for (int i = 0; i < len; ++i) {
                // Labels are the enum constant names, in the order the service returned them.
                optionNameList.add(optionList.get(i).name());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return optionNameList;


    }

    @Override
    public String getTitle() {
        return resToString(R.string.setting_osd_language);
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

        // The index refers to the option list cached by the last successful rebuild.
        EnumLanguage enumLanguage = optionList.get(data);
        try {
            api.eventSystemOsdLanguageSetLanguage(enumLanguage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public Integer onGetValue() {
        try {
            EnumLanguage enumLanguage = api.eventSystemOsdLanguageGetLanguage();
            int len = optionList.size();
            for (int i = 0; i < len; ++i) {
                // Falls back to index 0 when the current language is not among the options or the
                // remote call fails.
                if (enumLanguage.equals(optionList.get(i))) {
                    return i;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }
    @Override
    public void updateView() {
        // Reloads itemValue from the service so a language changed elsewhere is shown before the
        // base redraw.
        this.itemValue = onGetValue();
        super.updateView();
    }
}
