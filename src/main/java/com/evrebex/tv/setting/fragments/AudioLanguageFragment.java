/*
 * Builds a scrollable list of the DTV audio language options. The view is returned at once, and
 * the list is filled later, when the TV service connection callback fires. That callback fetches
 * the active options and the current language id. It then adds one TextAudioLanguage item per
 * option, giving focus to the current one.
 */
package com.evrebex.tv.setting.fragments;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityAudioLanguageOption;
import com.evrebex.tv.api.aidl.EnumLanguage;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.base.BaseFragment;
import com.evrebex.tv.setting.element.TextAudioLanguage;
import com.evrebex.tv.setting.menuitem.AItem;
import com.evrebex.tv.setting.widget.ListMenuScrollView;

import java.util.List;

/**
 * 音频语言菜单
 */
public class AudioLanguageFragment extends BaseFragment {

    // 音频语言列表容器
    private ListMenuScrollView mAudioListContainer;

    // Aidl音频语言列表
    private List<EntityAudioLanguageOption> mAudioLanguageList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_fragment_list_menu, container, false);
        // 列表Title
        TextView textTitle = (TextView) v.findViewById(R.id.text_title);
        // This floating view is the shared focus highlight, which the scroll container moves
        // through setLockBgView.
        View mLockBgView = v.findViewById(R.id.listViewItemFloatingBg);
        mLockBgView.setBackgroundResource(R.drawable.item_focus_bg);

        textTitle.setText(R.string.setting_audio_language);
        // 初始化音频语言列表容器
        mAudioListContainer = (ListMenuScrollView) v.findViewById(R.id.list);
        mAudioListContainer.setLockBgView(mLockBgView);
        // 遍历子元素
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {

                    @Override
                    public void OnConnected(ITvApiManager tvApi) {
                        try {
                            // 生成音频语言列表
                            mAudioLanguageList = tvApi.getTVApiDtvAudioLanguage().eventDtvAudioGetActiveOptions();
                            // The current language is identified by optionId, which is matched
                            // against each option below.
                            int currentLanguageId = tvApi.getTVApiDtvAudioLanguage().eventDtvAudioGetCurrentAudioLanguage();
                            // Numbering counts only options with no language, so for [English,
                            // NON, NON] the details are null, then the audio string with 1
                            // appended, then with 2.
                            int count = 1;
                            for (int i = 0; i < mAudioLanguageList.size(); i++) {
                                // Stays null for options that have a language.
                                String details = null;
                                EntityAudioLanguageOption option = mAudioLanguageList.get(i);
                                if (option.language == EnumLanguage.LANGUAGE_NON) {
                                    details = getResources().getString(R.string.audio) + (count++);
                                }
                                // 命名
                                AItem<Boolean> audioItem = new TextAudioLanguage(getActivity(), option, details);
                                // 焦点相关
                                if (currentLanguageId == mAudioLanguageList.get(i).optionId) {
                                    audioItem.requestFocus();
                                }
                                mAudioListContainer.addView(audioItem);
                            }
                        } catch (RemoteException e) {
                            // A failed remote call stops the loop, leaving the items added so far.
                            e.printStackTrace();
                        }
                    }
                }
        );
        return v;
    }
}
