/*
 * Toggles the service's signal-lost power-off flag as a switch item, using the system signal
 * interface. The interface arrives through an asynchronous connection callback. Once connected,
 * whether the item appears depends on the "enable_no_signal_sleep" property from
 * MenuConfigManager, which getStatus reads again on every call. Of the two value methods, only the
 * getter checks for a missing connection.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiSystemSignalAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSwitch;

public class SwitchNoSignalAutoSleep extends CSwitch {

	/**
	 * Null until OnConnected fires, and getStatus hides the item while it is null.
	 */
	private ITVApiSystemSignalAidl api;

	
	public SwitchNoSignalAutoSleep(Context context) {
		super(context);
		TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
			
			@Override
			public void OnConnected(ITvApiManager iTvApiManager) {
				try {
					api = iTvApiManager.getTVApiSystemSignal();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public String getTitle() {
		return resToString(R.string.time_auto_standby_timer);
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
	public AContainer.ITEM_STATUS getStatus() {
		// Hidden until the service connects. Then this config property decides: a missing
		// property counts as "1", and any other value hides the item.
		if (api == null) {
			return AContainer.ITEM_STATUS.HIDE;
		}
		boolean enable = MenuConfigManager.getInstance().getProperty("enable_no_signal_sleep", "1").equals("1");
		return enable ? AContainer.ITEM_STATUS.ENABLE : AContainer.ITEM_STATUS.HIDE;
	}

	@Override
	public void onSetValue(Boolean data) {
		try {
			// There is no null check here, unlike onGetValue, so this is only reached while the
			// item is shown, which requires a connection.
			api.eventSystemSignalLostPowerOffSetEnable(data);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Boolean onGetValue() {
		// Reports false both before the connection exists and when the remote read throws.
		Boolean enable = false;
		if (api != null) {
			try {
				enable = api.eventSystemSignalLostPowerOffIsEnabled();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return enable;
	}

}
