/*
 * Toggles the STR enable flag through the TV service's system debug interface. The interface is
 * stored by the asynchronous connection callback, and the item stays hidden until that happens.
 * The setter passes the boolean straight to the service, and the getter returns the service's
 * flag, or false if the remote read fails.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiSystemDebugAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSwitch;

public class SwitchSTR extends CSwitch {

	/**
	 * Null until the connection callback runs, and getStatus relies on that null to hide the item.
	 */
	private ITVApiSystemDebugAidl api;

	public SwitchSTR(Context context) {
		super(context);
		TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {

			@Override
			public void OnConnected(ITvApiManager iTvApiManager) {
				try {
					api = iTvApiManager.getTVApiSystemDebug();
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
		return resToString(R.string.setting_str);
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
			api.eventSystemDebugSetStrEnable(data);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Boolean onGetValue() {
		// Stays false when the remote read throws.
		boolean result = false;
		try {
			result = api.eventSystemDebugStrIsEnabled();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

}
