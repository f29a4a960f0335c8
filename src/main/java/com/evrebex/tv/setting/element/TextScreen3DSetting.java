/*
 * Menu entry that opens the 3D settings screen when the current input allows it. The constructor
 * fetches the 3D, input-source and system-properties interfaces from the TV service. getStatus
 * hides the entry until the 3D and input-source interfaces exist. It then enables the entry for
 * digital broadcast and HDMI inputs, and for PC inputs it consults a system property. Clicking
 * opens Setting3DFragment.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiScreen3DGeneralAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemPropertiesAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.Setting3DFragment;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CTextButton;

public class TextScreen3DSetting extends CTextButton {
    private ITVApiSystemInputSourceAidl mInputapi;
    /**
     * In this class it is only checked for null in getStatus.
     */
    private ITVApiScreen3DGeneralAidl m3DGeneralApi;
    /**
     * Optional: getStatus does not require it, and while it is null PC inputs are enabled.
     */
    private ITVApiSystemPropertiesAidl propapi;

    /**
     * 构造函数，初始化CTextButton
     *
     * @param context 上下文
     */
    public TextScreen3DSetting(Context context) {
        super(context);

        // 获取TV API接口，并设置连接成功回调
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    // 获取屏幕3D设置接口
                    m3DGeneralApi = iTvApiManager.getTVApiScreen3DGeneral();
                    // 获取系统输入源接口
                    mInputapi = iTvApiManager.getTVApiSystemInputSource();
                    // 获取系统属性接口
                    propapi = iTvApiManager.getTVApiSystemProperties();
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
        if ((null == m3DGeneralApi) || (mInputapi == null)) {
            return AContainer.ITEM_STATUS.HIDE;
        }

        try {
            // Categories not listed here leave the switch without returning and end at HIDE.
            switch (mInputapi.eventSystemInputSourceGetInputSource().category) {
                case INPUTSOURCE_ATSC:
                case INPUTSOURCE_DTMB:
                case INPUTSOURCE_DVBT:
                case INPUTSOURCE_DVBC:
                case INPUTSOURCE_DVBS:
                case INPUTSOURCE_HDMI:
                    return AContainer.ITEM_STATUS.ENABLE;

                // The property defaults to 1, so an unset property enables the entry and only an
                // explicit 0 hides it. While propapi is null the check is skipped and PC inputs
                // are enabled.
                case INPUTSOURCE_PC:
                    // 获取PC 3D属性，如果为0则隐藏控件
                    if (propapi != null && propapi.get("ro.cvte.pc.3d","1").equals("0"))
                        return AContainer.ITEM_STATUS.HIDE;
                    else
                        return AContainer.ITEM_STATUS.ENABLE;

            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Reached for unlisted categories and after a RemoteException.
        return AContainer.ITEM_STATUS.HIDE;
    }

    /**
     * 获取控件标题
     *
     * @return 控件标题
     */
    @Override
    public String getTitle() {
        return resToString(R.string.picture_3d_setting);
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
        // Ignores the Boolean and opens the 3D fragment with no tag or arguments.
        TvFragmentManager.getInstance().showFragment(Setting3DFragment.class, null, null);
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
