/*
 * Shows a shortcut overlay for the analog sound mode and lets the audio-track key step through the
 * modes that the TV service offers. The service connection callback fills the option list, the
 * current index and the label. Each later key press advances the index with wrap-around, sends the
 * new mode to the service, and redraws the text, icon and position dots. Hiding is left to
 * AutoHideFragment, and nothing extra is done before hiding.
 */
package com.evrebex.tv.setting.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumNicamMts;
import com.evrebex.tv.api.aidl.ITVApiAtvNicamMtsAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.util.CommonUtil;
import com.evrebex.tv.setting.widget.ShortcutView;

import java.util.ArrayList;
import java.util.List;

public class NicamFragment extends AutoHideFragment {

    List<EnumNicamMts> optionList;
    int currentIdx;
    private ShortcutView mShortcutView;
    ITVApiAtvNicamMtsAidl api;
    private Context mContext;
    private ViewGroup mViewGroup;

    public NicamFragment() {
        // Passes a 5000 timeout and the single key this fragment handles to AutoHideFragment.
        super(5000, new ArrayList<Integer>() {
            {
                add(KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity().getApplicationContext();
        View v = inflater.inflate(R.layout.shortcut_menu, container, false);
        mViewGroup = (ViewGroup) v.findViewById(R.id.shortcut_group);


        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int left = getResources().getDimensionPixelSize(R.dimen.p735);
        int top = getResources().getDimensionPixelSize(R.dimen.p822);
        //当前位置的右下部显示..
        lp.setMargins(left, top, 0,0);
        mShortcutView = new ShortcutView(mContext);
        mViewGroup.setLayoutParams(lp);
        mViewGroup.addView(mShortcutView);
        // The callback sets api, optionList and currentIdx; processKey does nothing until both api
        // and optionList are set.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {

            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {

                try {
                    api = iTvApiManager.getTVApiAtvNicamMts();
                    optionList = api.eventAtvNicamMtsGetOptionsList();
                    EnumNicamMts enumNicam = api.eventAtvNicamMtsGetValue();

                    // Finds where the service's current mode sits in its option list; if it is not
                    // found, currentIdx keeps its previous value and no label is set.
                    for (int i = 0; i < optionList.size(); i++) {
                        if (optionList.get(i).equals(enumNicam)){
                            currentIdx = i;
                            mShortcutView.setShortcutText(CommonUtil.convertResIdtoString(mContext, enumNicam.name()));
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        mShortcutView.setIconView(R.drawable.ic_shortcut_mts);
        // The dots take the option count and a 1-based position.
        mShortcutView.setDotsView(optionList.size(), currentIdx + 1);
        return v;
    }

    @Override
    public void processKey(int keyCode, KeyEvent event) {
        if (api == null || optionList == null) {
            return;
        }
        currentIdx++;
        // Wraps past the last option: with three options, index 2 becomes 3 and then 0.
        if (currentIdx == optionList.size()){
            currentIdx = 0;
        }
        try {
            // If the set call throws, the error is printed and the display still moves on to the
            // new option.
            api.eventAtvNicamMtsSetValue(optionList.get(currentIdx));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        mShortcutView.setShortcutText(CommonUtil.convertResIdtoString(mContext, optionList.get(currentIdx).name()));
        mShortcutView.setIconView(R.drawable.ic_shortcut_mts);
        mShortcutView.setDotsView(optionList.size(), currentIdx+1);
    }

    @Override
    public void processBeforeHide() {
        return;
    }
}
