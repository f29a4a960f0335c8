/*
 * Shows a shortcut overlay for the screen aspect and steps to the next aspect each time processKey
 * runs. When the TV service connects, the callback fetches the aspect interface, its option list
 * and the current mode, then stores the matching index and shows its name. processKey advances
 * that index cyclically, sends the chosen aspect to the service and redraws the text, icon and
 * dots. api, optionList and currentIdx are shared between the callback and processKey; until the
 * callback has filled them, processKey returns at once.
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
import com.evrebex.tv.api.aidl.EnumAspect;
import com.evrebex.tv.api.aidl.ITVApiScreenAspectAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.util.CommonUtil;
import com.evrebex.tv.setting.widget.ShortcutView;

import java.util.ArrayList;
import java.util.List;

public class ZoomFragment extends AutoHideFragment {

    /**
     * Set only by the connection callback below and null until it runs.
     */
    ITVApiScreenAspectAidl api;
    List<EnumAspect> optionList;
    int currentIdx;
    private Context mContext;
    private ViewGroup mViewGroup;
    private ShortcutView mShortcutView;

    public ZoomFragment() {
        super(5000, new ArrayList<Integer>() {
            {
                add(1040);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = this.getActivity().getApplicationContext();

        View rootView = inflater.inflate(R.layout.shortcut_menu, container, false);
        mViewGroup = (ViewGroup) rootView.findViewById(R.id.shortcut_group);

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Positions the shortcut group using dimension resources, with margins on the left and top
        // only.
        int left = getResources().getDimensionPixelSize(R.dimen.p735);
        int top = getResources().getDimensionPixelSize(R.dimen.p822);
        flp.setMargins(left, top, 0, 0);

        mShortcutView = new ShortcutView(mContext);

        mViewGroup.setLayoutParams(flp);
        mViewGroup.addView(mShortcutView);

        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiScreenAspect();

                    optionList = api.eventScreenAspectGetOptionsList();

                    EnumAspect current = api.eventScreenAspectGetMode();

                    // Finds the current mode in the list. If it is absent, currentIdx keeps its
                    // old value, 0 at first, and no text is set; if it appears twice, the last
                    // match wins.
                    for ( int i = 0; i < optionList.size(); i++ )
                        if ( optionList.get(i).equals(current) ) {
                            currentIdx = i;
                            mShortcutView.setShortcutText(CommonUtil.convertResIdtoString(mContext, current.name()));
                        }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        });

        mShortcutView.setIconView(R.drawable.ic_shortcut_aspect);
        // Dots are drawn here only if the callback has already filled optionList; otherwise they
        // first appear after processKey.
        if (optionList != null) {
            mShortcutView.setDotsView(optionList.size(), currentIdx + 1);
        }

        return rootView;
    }

    @Override
    public void processKey(int keyCode, KeyEvent event) {
        if (api == null || optionList == null) {
            return;
        }
        // Cycles through the options: with 4 options, index 3 becomes 4, which wraps to 0.
        currentIdx++;
        if ( currentIdx >= optionList.size() )
            currentIdx = 0;

        try {
            // If this call throws, the view below still moves to the new index.
            api.eventScreenAspectSetMode(optionList.get(currentIdx));
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        mShortcutView.setShortcutText(CommonUtil.convertResIdtoString(mContext, optionList.get(currentIdx).name()));
        mShortcutView.setIconView(R.drawable.ic_shortcut_aspect);
        // Dot position is one based: index 0 passes position 1.
        mShortcutView.setDotsView(optionList.size(), currentIdx + 1);
    }

    @Override
    public void processBeforeHide() {

    }
}
