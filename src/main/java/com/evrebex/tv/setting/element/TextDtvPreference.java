/*
 * Menu entry that opens a sub-menu of DTV preferences. Once the TV service connects, the
 * constructor fetches three interfaces for audio language, subtitle language and hearing-impaired
 * settings. This class uses them only in getStatus, to decide whether the entry is visible, and it
 * shows as soon as any one of them is non-null. Clicking opens ListMenuFragment and passes this
 * class's simple name as the fragment tag.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguagePreferenceAidl;
import com.evrebex.tv.api.aidl.ITVApiDtvHearingImpairedAidl;
import com.evrebex.tv.api.aidl.ITVApiDtvSubtitlePreferenceAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.ListMenuFragment;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CTextButton;

public class TextDtvPreference extends CTextButton {

    /**
     * All three fields are filled inside one try block. A RemoteException part-way leaves the
     * later fields null while the earlier ones keep their values, and getStatus still enables the
     * entry in that case.
     */
    private ITVApiDtvAudioLanguagePreferenceAidl apiAudioLangPreference;
    private ITVApiDtvSubtitlePreferenceAidl apiSubtitleLangPreference;
    private ITVApiDtvHearingImpairedAidl apiHearingImpaired;

    public TextDtvPreference(Context context) {
        super(context);

        // 获取电视连接状态监听器并连接到电视API
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    // 获取音频语言偏好设置API
                    apiAudioLangPreference = iTvApiManager.getTVApiDtvAudioLanguagePreference();
                    // 获取字幕语言偏好设置API
                    apiSubtitleLangPreference = iTvApiManager.getTVApiDtvSubtitlePreference();
                    // 获取听力障碍帮助设置API
                    apiHearingImpaired = iTvApiManager.getTVApiDtvHearingImpaired();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取标题
     *
     * @return 标题
     */
    @Override
    public String getTitle() {
        return resToString(R.string.preferences);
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
     * 获取状态
     *
     * @return 状态
     */
    @Override
    public AContainer.ITEM_STATUS getStatus() {
        // 如果三个API都为null，则返回HIDE状态，否则返回ENABLE状态
        if (apiAudioLangPreference == null && apiSubtitleLangPreference == null
                && apiHearingImpaired == null) {
            // HIDE applies only while all three are null, either before the service callback has
            // run or when every fetch failed.
            return AContainer.ITEM_STATUS.HIDE;
        } else {
            return AContainer.ITEM_STATUS.ENABLE;
        }
    }

    /**
     * 设置值
     *
     * @param data 值
     */
    @Override
    public void onSetValue(Boolean data) {
        // 显示列表菜单Fragment
        TvFragmentManager.getInstance().showFragment(ListMenuFragment.class, getClass().getSimpleName(), null);
    }

    /**
     * 获取值
     *
     * @return 值
     */
    @Override
    public Boolean onGetValue() {
        // No value is kept for this entry; a click only navigates, so null is returned.
        return null;
    }

    /**
     * 点击事件处理
     *
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        // 调用onSetValue方法设置值
        onSetValue(false);
    }
}
