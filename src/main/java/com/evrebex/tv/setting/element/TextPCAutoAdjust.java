/*
 * Menu entry that starts an automatic PC picture adjustment. The constructor obtains the ADC
 * picture interface and the input-source interface from the TV service. getStatus hides the entry
 * until both arrive, then enables it only while the current input category is INPUTSOURCE_PC.
 * Clicking does not call the ADC interface here; it opens WaitingFragment with this class's simple
 * name under TVSETTING_WAITING_ACTION in the argument Bundle.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.Bundle;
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
import com.evrebex.tv.setting.fragments.WaitingFragment;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CTextButton;

public class TextPCAutoAdjust extends CTextButton {

    /**
     * In this class it is only checked for null, as part of the visibility test.
     */
    private ITVApiPictureAdcAidl api;
    private ITVApiSystemInputSourceAidl apiInput;

    /**
     * 构造函数，初始化控件
     *
     * @param context 上下文
     */
    public TextPCAutoAdjust(Context context) {
        super(context);

        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    // Both are fetched in one try block, so a RemoteException on the first leaves
                    // the second null and keeps the entry hidden.
                    api = iTvApiManager.getTVApiPictureAdc();
                    apiInput = iTvApiManager.getTVApiSystemInputSource();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取控件状态
     *
     * @return 控件状态
     */
    @Override
    public AContainer.ITEM_STATUS getStatus() {
        // Hidden until the ADC and input-source interfaces have arrived.
        if (api == null || apiInput == null) {
            return AContainer.ITEM_STATUS.HIDE;
        }

        try {
            // The current input is read on every call; any category other than PC falls through to
            // HIDE.
            if (apiInput.eventSystemInputSourceGetInputSource().category == EnumInputSourceCategory.INPUTSOURCE_PC) {
                return AContainer.ITEM_STATUS.ENABLE;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Reached for non-PC inputs and after a RemoteException.
        return AContainer.ITEM_STATUS.HIDE;
    }

    /**
     * 获取控件标题
     *
     * @return 控件标题
     */
    @Override
    public String getTitle() {
        return resToString(R.string.pc_auto_adjust);
    }

    /**
     * 获取控件图标资源ID
     *
     * @return 控件图标资源ID
     */
    @Override
    public int getIconResId() {
        return 0;
    }

    /**
     * 获取控件背景资源ID
     *
     * @return 控件背景资源ID
     */
    @Override
    public int getBackgroundResId() {
        return 0;
    }

    /**
     * 设置控件值
     *
     * @param data 设置的值
     */
    @Override
    public void onSetValue(Boolean data) {
        Bundle args = new Bundle();
        // The key and value are plain strings; for this class the value is TextPCAutoAdjust.
        args.putString("TVSETTING_WAITING_ACTION", getClass().getSimpleName());
        TvFragmentManager.getInstance().showFragment(WaitingFragment.class, null, args);
    }

    /**
     * 获取控件值
     *
     * @return 控件值
     */
    @Override
    public Boolean onGetValue() {
        return null;
    }

    /**
     * 点击事件处理
     *
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        onSetValue(false);
    }

}
