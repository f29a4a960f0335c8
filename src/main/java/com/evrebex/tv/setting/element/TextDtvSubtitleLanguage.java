/*
 * Menu entry for choosing the DTV subtitle language, shown only while a digital broadcast input is
 * active. The constructor fetches the DTV subtitle and input-source interfaces from the TV service
 * asynchronously. getStatus hides the entry until both exist, then reads the current input
 * source's category on every call. Clicking opens SubtitleLanguageFragment. A private helper
 * checks whether the top fragment is one of five shortcut fragments, comparing by name.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiDtvSubtitleAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.CaptionFragment;
import com.evrebex.tv.setting.fragments.NicamFragment;
import com.evrebex.tv.setting.fragments.NumberFragment;
import com.evrebex.tv.setting.fragments.SubtitleLanguageFragment;
import com.evrebex.tv.setting.fragments.TVInfoFragment;
import com.evrebex.tv.setting.fragments.ZoomFragment;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CTextButton;

public class TextDtvSubtitleLanguage extends CTextButton {

    /**
     * In this class it only takes part in the null check in getStatus, which decides visibility.
     */
    private ITVApiDtvSubtitleAidl api;
    private ITVApiSystemInputSourceAidl mSourceApi;

    // 构造函数，初始化上下文和API接口
    public TextDtvSubtitleLanguage(Context context) {
        super(context);

        // 获取电视API接口，并在连接成功后初始化API接口
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    // Both assignments share one try block; if the first throws, mSourceApi stays
                    // null and the entry remains hidden.
                    api = iTvApiManager.getTVApiDtvSubtitle();
                    mSourceApi = iTvApiManager.getTVApiSystemInputSource();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断当前是否显示快捷菜单片段
     *
     * @return 如果当前显示的是快捷菜单片段（TVInfoFragment、ZoomFragment、NicamFragment、NumberFragment或CaptionFragment），则返回true；否则返回false
     */
    private boolean isShortCutFragmentShowing() {
        // Matching compares simple class name strings, so renaming one of these fragment classes
        // changes the result. fragName must be non-null for equals to be called on it.
        String fragName = TvFragmentManager.getInstance().getTopFragmentName();
        return (fragName.equals(TVInfoFragment.class.getSimpleName()) ||
                fragName.equals(ZoomFragment.class.getSimpleName()) ||
                fragName.equals(NicamFragment.class.getSimpleName()) ||
                fragName.equals(NumberFragment.class.getSimpleName()) ||
                fragName.equals(CaptionFragment.class.getSimpleName()));
    }

    /**
     * 获取当前状态
     *
     * @return 当前状态
     */
    @Override
    public AContainer.ITEM_STATUS getStatus() {
        if ((null == api) || (mSourceApi == null)) {
            return AContainer.ITEM_STATUS.HIDE;
        }

        try {
            // The category comes from the live input source, so the result can change between
            // calls. For example, a DVB-T input gives ENABLE, while an input whose category is not
            // one of the five listed falls to default and gives HIDE.
            switch (mSourceApi.eventSystemInputSourceGetInputSource().category) {
                case INPUTSOURCE_ATSC:
                case INPUTSOURCE_DTMB:
                case INPUTSOURCE_DVBC:
                case INPUTSOURCE_DVBS:
                case INPUTSOURCE_DVBT:
                    return AContainer.ITEM_STATUS.ENABLE;
                default:
                    return AContainer.ITEM_STATUS.HIDE;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Only a RemoteException reaches this line; the entry is hidden rather than disabled when
        // the service call fails.
        return AContainer.ITEM_STATUS.HIDE;
    }

    /**
     * 获取标题
     *
     * @return 标题
     */
    @Override
    public String getTitle() {
        return resToString(R.string.setting_subtitle_language);
    }

    /**
     * 获取图标资源ID
     *
     * @return 图标资源ID
     */
    @Override
    public int getIconResId() {
        return 0;
    }

    /**
     * 获取背景资源ID
     *
     * @return 背景资源ID
     */
    @Override
    public int getBackgroundResId() {
        return 0;
    }

    /**
     * 设置值
     *
     * @param data 设置的值
     */
    @Override
    public void onSetValue(Boolean data) {
        // Opens the subtitle-language fragment with no tag or arguments; the Boolean is ignored.
        TvFragmentManager.getInstance().showFragment(SubtitleLanguageFragment.class, null, null);
    }

    /**
     * 获取值
     *
     * @return 获取的值
     */
    @Override
    public Boolean onGetValue() {
        return null;
    }

    /**
     * 点击事件
     *
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        onSetValue(false);
    }
}
