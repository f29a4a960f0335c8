/*
 * Shows the DTV subtitle languages as a focusable list menu. The constructor registers a listener
 * that stores the subtitle interface, and onCreateView then reads the options, enabled flag and
 * current language through it. The list begins with an "off" entry that has optionId -1, followed
 * by one entry per active option. Focus goes to the entry that matches the current subtitle state.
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
import com.evrebex.tv.api.aidl.EntitySubtitleLanguageOption;
import com.evrebex.tv.api.aidl.ITVApiDtvSubtitleAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.base.BaseFragment;
import com.evrebex.tv.setting.element.TextSubtitleLanguage;
import com.evrebex.tv.setting.menuitem.AItem;
import com.evrebex.tv.setting.widget.ListMenuScrollView;

import java.util.List;

public class SubtitleLanguageFragment extends BaseFragment {
	private ListMenuScrollView mSubtitleListContainer;
	private List<EntitySubtitleLanguageOption> mSubtitleList;
	private boolean bSubtitleEnable;
	private ITVApiDtvSubtitleAidl mSubApi;
	
	/**
	 * Registered in the constructor; onCreateView uses the stored mSubApi, so it needs this
	 * listener to have run first.
	 */
	public SubtitleLanguageFragment() {
		TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
			@Override
			public void OnConnected(ITvApiManager iTvApiManager) {
				try {
					mSubApi = iTvApiManager.getTVApiDtvSubtitle();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_fragment_list_menu, container, false);
		TextView textTitle = (TextView) v.findViewById(R.id.text_title);
        View mLockBgView = v.findViewById(R.id.listViewItemFloatingBg);
		
        // The list container moves this floating background to the focused item.
        mLockBgView.setBackgroundResource(R.drawable.item_focus_bg);
		textTitle.setText(R.string.setting_subtitle_language);
		mSubtitleListContainer = (ListMenuScrollView) v.findViewById(R.id.list);
		mSubtitleListContainer.setLockBgView(mLockBgView);
		try {
			mSubtitleList = mSubApi.eventDtvSubtitleGetActiveOptions();
			bSubtitleEnable = mSubApi.eventDtvSubtitleIsEnabled(); 
			
			// The "off" entry is marked with optionId -1 and always sits at the top of the list.
			EntitySubtitleLanguageOption o = new EntitySubtitleLanguageOption();
			o.optionId = -1;
			TextSubtitleLanguage offItem = new TextSubtitleLanguage(getActivity(), o);
			mSubtitleListContainer.addView(offItem);
			
			if(!bSubtitleEnable) {
				offItem.requestFocus();
			}
			
			// With no active options, "off" takes focus and subtitles are disabled at the service.
			if(mSubtitleList.size() > 0) {
				
			} else { 
				offItem.requestFocus();
				mSubApi.eventDtvSubtitleSetEnable(false);
			}
			
			int curId = mSubApi.eventDtvSubtitleGetCurrentLanguage();
			// Entries follow the service's order, and the one whose optionId equals the current
			// language requests focus.
			for(int i=0; i < mSubtitleList.size(); ++i) {
				AItem<Boolean> item = new TextSubtitleLanguage(getActivity(), mSubtitleList.get(i));
				mSubtitleListContainer.addView(item);
				
				if(curId == mSubtitleList.get(i).optionId) {
					item.requestFocus();
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return v;
	}
}
