/*
 * Shows the system time-sync mode as a spinner item that is backed by the TV service's system
 * date-time interface. The constructor asks for the service asynchronously and stores the
 * date-time interface when the connection callback fires. Until that happens the item is hidden.
 * getOptionResIdList loads the modes from the service into optionList and turns each one into a
 * label. onSetValue and onGetValue both use that same list to convert between spinner positions
 * and modes, so the options must be loaded before any value is read or written.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumTimeSyncMode;
import com.evrebex.tv.api.aidl.ITVApiSystemDateTimeAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSpinner;
import com.evrebex.tv.setting.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SpinnerSystemTimeSyncMode extends CSpinner {

	/**
	 * Stays null until OnConnected runs, and getStatus uses that null to keep the item hidden.
	 */
	private ITVApiSystemDateTimeAidl api;
	private Context mContext;

	public SpinnerSystemTimeSyncMode(Context context) {
		super(context);
		mContext = context;
		TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {

			@Override
			public void OnConnected(ITvApiManager iTvApiManager) {
				try {
					api = iTvApiManager.getTVApiSystemDateTime();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public AContainer.ITEM_STATUS getStatus() {
		return api == null ? AContainer.ITEM_STATUS.HIDE : AContainer.ITEM_STATUS.ENABLE;
	}

	/**
	 * Spinner position i stands for optionList.get(i). The list is refreshed on every
	 * getOptionResIdList call, and it keeps its previous contents if the remote call fails.
	 */
	List<EnumTimeSyncMode> optionList;

	@Override
	public List<String> getOptionResIdList() {
		List<String> optionNameList = new ArrayList<String>();
		try {
			optionList = api.eventSystemDateTimeGetTimeSyncModeOptions();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (optionList != null) {
			for (EnumTimeSyncMode enumTimeSyncModeMode : optionList) {
				// The label comes from the enum constant's name, not its ordinal, passed through
				// CommonUtil with the stored context.
				optionNameList.add(CommonUtil.convertResIdtoString(mContext,enumTimeSyncModeMode.name()));
			}
		}
		return optionNameList;
	}

	@Override
	public String getTitle() {
		return resToString(R.string.time_sync_mode);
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
			// data is the spinner position, so 1 selects the second mode that the service
			// reported.
			EnumTimeSyncMode mode = optionList.get(data);
			api.eventSystemDateTimeSetTimeSyncMode(mode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Integer onGetValue() {
		try {
			// A linear search maps the current mode back to its position. If the list is not
			// loaded, the mode is not in it, or the call throws, control falls through to 0, the
			// first option.
			EnumTimeSyncMode mode = api.eventSystemDateTimeGetTimeSyncMode();
			if (null != optionList) {
				for (int i = 0; i < optionList.size(); i++) {
					if (optionList.get(i).equals(mode)) {
						return i;
					}
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
