/*
 * Switches the digital-TV hearing-impaired flag on and off through the TV service. The interface
 * is obtained asynchronously in the constructor, and the item is hidden until the callback stores
 * it. The setter and getter pass the boolean straight to the service. A RemoteException is
 * printed, and the getter then reports false.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiDtvHearingImpairedAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSwitch;

public class SwitchDTVHearingImpaired extends CSwitch {

	/**
	 * Assigned only from the connection callback, and getStatus treats null as "hide".
	 */
	private ITVApiDtvHearingImpairedAidl api;

	public SwitchDTVHearingImpaired(Context context) {
		super(context);
		TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {

			@Override
			public void OnConnected(ITvApiManager iTvApiManager) {
				try {
					api = iTvApiManager.getTVApiDtvHearingImpaired();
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

	@Override
	public String getTitle() {
		return resToString(R.string.setting_hearing_impaired);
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
	public void onSetValue(Boolean data) {
		try {
			api.eventDtvHearingImpairedSetEnable(data);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Boolean onGetValue() {
		// The default of false is what the switch shows if the remote read throws.
		boolean result = false;
		try {
			result = api.eventDtvHearingImpairedIsEnabled();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

}
