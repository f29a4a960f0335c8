/*
 * Shows a caption shortcut overlay and cycles the digital subtitle language. onCreateView builds a
 * ShortcutView in the layout and asks the TV service for the subtitle interface; the callback
 * loads the active options and the current language index and shows the matching caption label.
 * Each processKey call advances currentIdx, sends it to the service and redraws the label, icon
 * and dots, so currentIdx and optionList are the state both paths share.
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
import com.evrebex.tv.api.aidl.EntitySubtitleLanguageOption;
import com.evrebex.tv.api.aidl.ITVApiDtvSubtitleAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.widget.ShortcutView;

import java.util.ArrayList;
import java.util.List;

public class CaptionFragment extends AutoHideFragment {
    private ViewGroup mViewGroup;
    /**
     * Index into optionList and arryCaption; set from the service on connect, then advanced by
     * processKey.
     */
    int currentIdx;
    private ShortcutView mShortcutView;

    private Context mContext;
    private String[] arryCaption;
    private ITVApiDtvSubtitleAidl mSubtitleApi;
    List<EntitySubtitleLanguageOption> optionList;

    public CaptionFragment(){
        super(5000, new ArrayList<Integer>() {{
            add(1034);
        }});
    }

    @Override
    public void processKey(int keyCode, KeyEvent event) {
        // Keys are ignored until the service callback has loaded the interface and options.
        if (mSubtitleApi == null || optionList == null) {
            return;
        }
        // Wraps to the first option: with three options the index goes 1, 2, 0.
        currentIdx++;
        if (currentIdx >= optionList.size()) currentIdx = 0;
        try {
            mSubtitleApi.eventDtvSubtitleSetCurrentLanguage(currentIdx);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // arryCaption needs an entry for every option index, or this lookup throws.
        mShortcutView.setShortcutText(arryCaption[currentIdx]);
        mShortcutView.setIconView(R.drawable.ic_caption_cc);
        // The dots get the option count and a 1-based position, so index 0 of 3 shows the first of
        // three dots.
        mShortcutView.setDotsView(optionList.size(),currentIdx + 1);
    }



    @Override
    public void processBeforeHide() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is used for the ShortcutView built below.
        mContext = getActivity().getApplicationContext();
        arryCaption = getResources().getStringArray(R.array.close_caption);

        View v = inflater.inflate(R.layout.shortcut_menu, container, false);
        mViewGroup = (ViewGroup) v.findViewById(R.id.shortcut_group);
        // The shortcut group is placed by left and top margins read from dimension resources.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginLeft = getResources().getDimensionPixelSize(R.dimen.p735);
        int marginTop = getResources().getDimensionPixelSize(R.dimen.p822);
        lp.setMargins(marginLeft, marginTop,0,0);

        mShortcutView = new ShortcutView(mContext);
        mViewGroup.setLayoutParams(lp);

        mViewGroup.addView(mShortcutView);

        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    mSubtitleApi = iTvApiManager.getTVApiDtvSubtitle();
                    // Options are read before the current index, and both must be in place before
                    // processKey does anything.
                    optionList = mSubtitleApi.eventDtvSubtitleGetActiveOptions();
                    currentIdx = mSubtitleApi.eventDtvSubtitleGetCurrentLanguage();
                    mShortcutView.setShortcutText(arryCaption[currentIdx]);
                    mShortcutView.setIconView(R.drawable.ic_caption_cc);
                    mShortcutView.setDotsView(optionList.size(),currentIdx + 1);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

        return v;
    }

}
