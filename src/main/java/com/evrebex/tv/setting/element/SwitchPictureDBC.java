/*
 * Exposes the picture DBC setting as a switch item. Unlike the other switches, its visibility
 * comes from the service itself: once connected, getStatus asks the DBC interface for an
 * EnumItemStatus and translates it into the menu's status. The switch value is read and written
 * directly through the same interface, and a RemoteException in any method is printed and replaced
 * by a fallback.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.ITVApiPictureDbcAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CSwitch;

public class SwitchPictureDBC extends CSwitch {

	private ITVApiPictureDbcAidl api;

	public SwitchPictureDBC(Context context) {
		super(context);
		TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {

			@Override
			public void OnConnected(ITvApiManager iTvApiManager) {
				try {
					api = iTvApiManager.getTVApiPictureDbc();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public String getTitle() {
		return resToString(R.string.picture_dbc);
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
		if (api == null) {
			return AContainer.ITEM_STATUS.HIDE;
		} else {
			try {
				// The status is queried again on every call, so the service can enable, disable or
				// hide the item at any time.
				EnumItemStatus itemStatus = api.eventPictureDbcGetItemStatus();
				// ITEM_STATUS_ENABLE maps to ENABLE, ITEM_STATUS_DISABLE maps to DISABLE, and any
				// other value, including null, maps to HIDE.
				return itemStatus == EnumItemStatus.ITEM_STATUS_ENABLE ? AContainer.ITEM_STATUS.ENABLE
						: (itemStatus == EnumItemStatus.ITEM_STATUS_DISABLE ? AContainer.ITEM_STATUS.DISABLE
								: AContainer.ITEM_STATUS.HIDE);

			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// Reached only when the remote call throws, and the item is then hidden.
			return AContainer.ITEM_STATUS.HIDE;
		}
	}

	@Override
	public void onSetValue(Boolean data) {
		try {
			api.eventPictureDbcSetEnable(data);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Boolean onGetValue() {
		// This stays false if the remote read throws.
		Boolean dbcEnable = false;
		try {
			dbcEnable = api.eventPictureDbcIsEnable();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return dbcEnable;
	}

}
