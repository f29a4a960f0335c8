/*
 * Offers a time-zone choice as a spinner item. The zone names and their offsets come from the
 * option map that MenuConfigManager returns for this class's simple name. getOptionResIdList uses
 * the map keys as labels and rewrites each signed "hh:mm" value in place into a count of seconds.
 * onSetValue sends that count to the date-time service, and onGetValue finds the position whose
 * stored count matches the service's current zone. mOptionNameList stays empty until
 * getOptionResIdList has run, so that call has to come before either value method.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiSystemDateTimeAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSpinner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SpinnerSystemTimeZone extends CSpinner {

	private ITVApiSystemDateTimeAidl api;

	/**
	 * Maps each label to its offset. It starts as "hh:mm" text and holds seconds as text once
	 * getOptionResIdList has converted it.
	 */
	private Map<String, String> mOptionMap;
	/**
	 * Holds the labels in the map's key-iteration order, and spinner positions index into it.
	 */
	private List<String> mOptionNameList;

	public SpinnerSystemTimeZone(Context context) {
		super(context);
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

		mOptionMap = MenuConfigManager.getInstance().getOptionMap(
				SpinnerSystemTimeZone.class.getSimpleName());
		mOptionNameList = new ArrayList<String>();
	}

	@Override
	public AContainer.ITEM_STATUS getStatus() {
		return api == null ? AContainer.ITEM_STATUS.HIDE : AContainer.ITEM_STATUS.ENABLE;
	}

	@Override
	public List<String> getOptionResIdList() {
		mOptionNameList.clear();
		Set<String> set = mOptionMap.keySet();
		Iterator<String> it = set.iterator();
		while (it.hasNext()) {
			String key = it.next();
			mOptionNameList.add(key);
			String utc = mOptionMap.get(key);

			int flag = 0;

			// A leading sign becomes a multiplier of 1 or -1 and is removed before the split.
			if (utc.startsWith("+")) {
				flag = 1;
				utc = utc.substring(1);
			} else if (utc.startsWith("-")) {
				flag = -1;
				utc = utc.substring(1);
			}

			String[] time = utc.split(":");
			// Only values that still contain one colon are converted. For example, "+05:30" gives
			// (5*3600 + 30*60) * 1 = 19800 and "-03:00" gives -10800. A value already stored as
			// "19800" splits into one part and is left as is, so running this again does not
			// change it.
			if (time.length == 2) {

				int offset = (Integer.parseInt(time[0]) * 60 * 60 + Integer
						.parseInt(time[1]) * 60)
						* flag;

				mOptionMap.put(key, String.valueOf(offset));
			}
		}
		return mOptionNameList;
	}

	@Override
	public String getTitle() {
		return resToString(R.string.time_zone);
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
		// The position gives a label, the label gives the stored seconds text, and that text is
		// parsed. For example, the "+05:30" entry sends 19800.
		int offset = Integer.parseInt(mOptionMap.get(mOptionNameList
				.get(data)));
		try {
			api.eventSystemDateTimeSetTimeZone(offset);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Integer onGetValue() {
		try {
			int timeZone = api.eventSystemDateTimeGetTimeZone();
			int count = mOptionNameList.size();
			for(int i=0;i<count;i++) {
				// The match is done on text, so a service value of 19800 matches the stored
				// "19800". If nothing matches or the call fails, the method returns 0.
				if(mOptionMap.get(mOptionNameList.get(i)).equals(String.valueOf(timeZone))) {
					return i;
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
