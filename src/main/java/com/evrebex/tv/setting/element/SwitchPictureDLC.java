/*
 * Shows the picture DLC mode as an on/off switch by converting between a boolean and EnumDlcMode.
 * Turning it on writes DLC_NORMAL and turning it off writes DLC_OFF. When reading, any mode other
 * than DLC_OFF counts as on. The item is hidden until the service interface arrives through the
 * asynchronous callback, and a reset leaves the mode unchanged.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumDlcMode;
import com.evrebex.tv.api.aidl.ITVApiPictureDlcAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSwitch;

public class SwitchPictureDLC extends CSwitch {

	private ITVApiPictureDlcAidl api;

	public SwitchPictureDLC(Context context) {
		super(context);
		TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {

			@Override
			public void OnConnected(ITvApiManager iTvApiManager) {
				try {
					api = iTvApiManager.getTVApiPictureDlc();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public String getTitle() {
		return resToString(R.string.picture_dlc);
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
		return api == null ? AContainer.ITEM_STATUS.HIDE : AContainer.ITEM_STATUS.ENABLE;
	}

	@Override
	public void onSetValue(Boolean data) {
		// true becomes DLC_NORMAL and false becomes DLC_OFF. Other modes cannot be chosen from
		// this switch.
		EnumDlcMode dlcMode = data ? EnumDlcMode.DLC_NORMAL : EnumDlcMode.DLC_OFF;
		try {
			api.eventPictureDlcSetMode(dlcMode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Boolean onGetValue() {
		EnumDlcMode dlcMode = EnumDlcMode.DLC_OFF;
		try {
			dlcMode = api.eventPictureDlcGetMode();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Any mode other than DLC_OFF reads as on, including modes this switch never writes. A
		// failed read keeps DLC_OFF, so the switch shows off.
		return dlcMode != EnumDlcMode.DLC_OFF;
	}

	/**
	 * This empty override replaces CSwitch's reset behaviour, so a menu reset does not change the
	 * DLC mode.
	 */
	@Override
	public void onReset() {
		// do nothing
	}

}
