/*
 * Menu entry for PC picture adjustment that appears only while the current input source is in the
 * PC category. The constructor fetches the picture ADC and input source interfaces from the TV API
 * manager. getStatus needs both and queries the input source on every call, and a click shows a
 * ListMenuFragment tagged with this class's simple name and no arguments bundle.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.ITVApiPictureAdcAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.ListMenuFragment;
import com.evrebex.tv.setting.menuitem.AContainer.ITEM_STATUS;
import com.evrebex.tv.setting.menuitem.CTextButton;

public class TextScreenPC extends CTextButton{

    /**
     * Both interface fields must be non-null for the entry to become visible; each stays null
     * until the connect callback runs or if its lookup throws.
     */
    private ITVApiPictureAdcAidl api;
    private ITVApiSystemInputSourceAidl apiInput;

    public TextScreenPC(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {

            @Override
            public void OnConnected(ITvApiManager itvApiManager) {
                try {
                    api = itvApiManager.getTVApiPictureAdc();
                    apiInput = itvApiManager.getTVApiSystemInputSource();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public ITEM_STATUS getStatus() {
        // Either interface missing hides the item, for example before the connect callback has run
        // or after a failed lookup.
        if(apiInput == null || api == null){
            return ITEM_STATUS.HIDE;
        } else {
            try {
                // The current source is fetched from the service on each status check; a
                // PC-category source returns ENABLE, and any other category falls through to HIDE.
                if(apiInput.eventSystemInputSourceGetInputSource().category == EnumInputSourceCategory.INPUTSOURCE_PC){
                    return ITEM_STATUS.ENABLE;
                }
            } catch (RemoteException e) {
                // A failed remote call is only logged, and the item then ends up hidden by the
                // return below.
                e.printStackTrace();
            }
            return ITEM_STATUS.HIDE;
        }
    }

    @Override
    public String getTitle() {
        return resToString(R.string.setting_pc_adjust);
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
    public void onSetValue(Boolean data) {
        TvFragmentManager.getInstance().showFragment(ListMenuFragment.class, getClass().getSimpleName(),null);

    }

    @Override
    public Boolean onGetValue() {
        return null;
    }

    @Override
    public void onClick(View view) {
        onSetValue(false);
    }
}
