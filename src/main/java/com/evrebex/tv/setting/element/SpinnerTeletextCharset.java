/*
 * Shows the teletext character set as a spinner item through the TV service's teletext interface.
 * The interface is stored when the asynchronous connection callback fires, and the item stays
 * hidden until then. getOptionResIdList asks the service for the available charsets, keeps them in
 * optionList, and returns their raw enum names as labels with no resource lookup. onSetValue and
 * onGetValue both map spinner positions to entries of that list, so it must be loaded first.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.android.common.util.StringUtils;
import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumTeletextCharset;
import com.evrebex.tv.api.aidl.ITVApiTvTeletextAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSpinner;

import java.util.ArrayList;
import java.util.List;

public class SpinnerTeletextCharset extends CSpinner {

	private ITVApiTvTeletextAidl api;

	public SpinnerTeletextCharset(Context context) {
		super(context);
		TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {

			@Override
			public void OnConnected(ITvApiManager iTvApiManager) {
				try {
					api = iTvApiManager.getTVApiTvTeletext();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Position i in the spinner stands for optionList.get(i). If the service is not connected or
	 * the call fails, the previous list is kept.
	 */
	private List<EnumTeletextCharset> optionList;

	@Override
	public List<String> getOptionResIdList() {
		List<String> idList = new ArrayList<String>();
		// Before the connection exists, this returns an empty list and leaves optionList
		// unchanged.
		if (api != null) {
			try {
				optionList = api.eventGetTVTeletextCharsetOptions();
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			if (optionList != null) {
				for (EnumTeletextCharset option : optionList) {
					idList.add(option.name());
				}
			}
		}
		return idList;
	}

	@Override
	public AContainer.ITEM_STATUS getStatus() {
		return api == null ? AContainer.ITEM_STATUS.HIDE : AContainer.ITEM_STATUS.ENABLE;
	}

	@Override
	public String getTitle() {
		return resToString(R.string.channel_teletext);
	}

	@Override
	public int getIconResId() {
		return 0;
	}

	@Override
	public int getBackgroundResId() {
		return 0;
	}

	@Override
	public void onSetValue(Integer data) {
		try {
			// The position is used directly as an index into the list loaded last time.
			api.eventTVTeletextSetCharset(optionList.get(data));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Integer onGetValue() {
		int index = 0;
		try {
			// The current charset is matched by enum name through StringUtils.isEquals, not by
			// identity. index stays 0 when there is no match, no list, or a remote failure.
			String curCharset = api.eventTVTeletextGetCharset().name();
			if (null != optionList) {
				for (int i = 0; i < optionList.size(); i++) {
					if (StringUtils.isEquals(optionList.get(i).name(), curCharset)) {
						index = i;
						break;
					}
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return index;
	}

}
