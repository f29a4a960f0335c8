/*
 * Menu entry that opens the CI information screen when a CI module is present. The constructor
 * asks TvApiSDKManager for the TV service, and the connection callback stores the CI-information
 * interface. Until that callback runs the field is null and getStatus reports HIDE. After that,
 * each status check asks the service whether a module is inserted. A click goes through onSetValue
 * to show CiInformationFragment.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiDtvCiInformationAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.CiInformationFragment;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CTextButton;

public class TextDtvCiInformation extends CTextButton {

    /**
     * Null until OnConnected runs, and it stays null if fetching the interface throws
     * RemoteException; getStatus treats null as HIDE rather than DISABLE.
     */
    private ITVApiDtvCiInformationAidl api;

    /**
     * 构造函数，初始化API接口
     *
     * @param context 上下文对象
     */
    public TextDtvCiInformation(Context context) {
        super(context);

        // 获取TV API接口
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    // 获取CI信息API接口
                    api = iTvApiManager.getTVApiDtvCiInformation();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取条目状态
     *
     * @return 条目状态
     */
    @Override
    public AContainer.ITEM_STATUS getStatus() {
        if (null == api)
            return AContainer.ITEM_STATUS.HIDE;

        try {
            // With no module inserted the entry is visible but disabled; otherwise a second query
            // to the service picks between ENABLE and DISABLE.
            if (!api.eventDtvCiIsInserted())
                return AContainer.ITEM_STATUS.DISABLE;
            return api.eventDtvCiIsInserted() ? AContainer.ITEM_STATUS.ENABLE : AContainer.ITEM_STATUS.DISABLE;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Reached only after a RemoteException, so a failing service call leaves the entry
        // disabled rather than hidden.
        return AContainer.ITEM_STATUS.DISABLE;
    }

    /**
     * 获取条目标题
     *
     * @return 条目标题
     */
    @Override
    public String getTitle() {
        return resToString(R.string.channel_ci_information);
    }

    /**
     * 获取条目图标资源ID
     *
     * @return 图标资源ID
     */
    @Override
    public int getIconResId() {
        return 0;
    }

    /**
     * 获取条目背景资源ID
     *
     * @return 背景资源ID
     */
    @Override
    public int getBackgroundResId() {
        return 0;
    }

    /**
     * 设置条目值
     *
     * @param data 设置的值
     */
    @Override
    public void onSetValue(Boolean data) {
        // The Boolean argument is ignored; any call opens the CI information fragment with no tag
        // and no argument Bundle.
        TvFragmentManager.getInstance().showFragment(CiInformationFragment.class, null, null);
    }

    /**
     * 获取条目值
     *
     * @return 条目值
     */
    @Override
    public Boolean onGetValue() {
        return null;
    }

    /**
     * 条目点击事件
     *
     * @param v 点击的视图对象
     */
    @Override
    public void onClick(View v) {
        // A click reuses onSetValue; the false passed in has no effect on what is shown.
        onSetValue(false);
    }

}
