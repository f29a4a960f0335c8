/*
 * Toggles the keypad lock through the TV service's system keypad interface. Visibility depends on
 * two conditions: the item is hidden until the service connects, and after that it can only be
 * operated once SwitchSystemLock's static mIsPwdConfirmed flag is set. Writes and reads go
 * straight to the service. A failed read is reported as unlocked.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiSystemKeyPadAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSwitch;

public class SwitchKeypadLock extends CSwitch {

	private ITVApiSystemKeyPadAidl api;

	public SwitchKeypadLock(Context context) {
		super(context);
		TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {

			@Override
			public void OnConnected(ITvApiManager iTvApiManager) {
				try {
					api = iTvApiManager.getTVApiSystemKeyPad();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public AContainer.ITEM_STATUS getStatus() {

		// There are three outcomes. With no connection the item is hidden. When connected without
		// password confirmation it is shown but disabled. When connected and confirmed it is
		// enabled. The flag is read from another class's static field on every call.
		return api == null ? AContainer.ITEM_STATUS.HIDE : SwitchSystemLock.mIsPwdConfirmed ? AContainer.ITEM_STATUS.ENABLE : AContainer.ITEM_STATUS.DISABLE;
	}

	@Override
	public String getTitle() {
		return resToString(R.string.setting_keypad_lock);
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
			api.eventKeyPadLockSetLock(data);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Boolean onGetValue() {
		// This is the value shown when the remote read throws.
		boolean result = false;
		try {
			result = api.eventKeyPadIsLocked();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

}
