/*
 * Menu grid tile that opens the PC adjustment list menu, and only while the current input source
 * is a PC input. The constructor asks for the TV service proxies asynchronously and builds the
 * slide animation bundle. After that, getStatus queries the input-source proxy on every call, and
 * a click or value set shows ListMenuFragment.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.ITVApiPictureAdcAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.ListMenuFragment;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CGridItem;

public class GridPC extends CGridItem {
    /**
     * Both proxies stay null until OnConnected runs, and getStatus hides the tile while either one
     * is null.
     */
    private ITVApiPictureAdcAidl api;
    private ITVApiSystemInputSourceAidl apiInput;
    private Bundle mBundle;
    public GridPC(Context context){
        super(context);
        // The connection is asynchronous, so the tile can be built and queried before the proxies
        // exist. A RemoteException leaves any proxy not yet fetched as null.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager tvApi) {
                try {
                    api = tvApi.getTVApiPictureAdc();
                    apiInput = tvApi.getTVApiSystemInputSource();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

        // The animation resource ids are handed to the fragment manager under the keys enterAnim
        // and exitAnim.
        mBundle = new Bundle();
        mBundle.putInt("enterAnim",R.animator.fragment_slide_left_right);
        mBundle.putInt("exitAnim",R.animator.fragment_slide_right_left);
    }

    @Override
    public String getTitle() {
        return resToString(R.string.setting_pc_adjust);
    }

    @Override
    public int getIconResId() {
        return R.drawable.icon_pc_big;
    }

    @Override
    public int getBackgroundResId() {
        return 0;
    }

    @Override
    public void onSetValue(Integer data) {
        // The incoming value is ignored, so every call shows ListMenuFragment with the string
        // GridPC and the animation bundle.
        TvFragmentManager.getInstance().showFragment(ListMenuFragment.class, GridPC.class.getSimpleName(), mBundle);
    }

    @Override
    public Integer onGetValue() {
        return null;
    }

    @Override
    public void updateView(Integer data) {

    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        // Example: with the service connected and a PC input selected, the result is ENABLE. A
        // non-PC input, a null input entity or a RemoteException all fall through to HIDE.
        if (apiInput == null || api == null){
            return AContainer.ITEM_STATUS.HIDE;
        }else {
            try {
                EntityInputSource currInput = apiInput.eventSystemInputSourceGetInputSource();
                if (currInput != null && currInput.category == EnumInputSourceCategory.INPUTSOURCE_PC) {
                    return AContainer.ITEM_STATUS.ENABLE;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            return AContainer.ITEM_STATUS.HIDE;
        }
    }

    @Override
    public void onClick(View v) {
        // The view is ignored, and KEYCODE_ENTER only fills the parameter because onSetValue never
        // reads it.
        onSetValue(KeyEvent.KEYCODE_ENTER);
    }

}
