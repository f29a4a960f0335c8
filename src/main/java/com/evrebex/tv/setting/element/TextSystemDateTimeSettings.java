/*
 * Offers an always-enabled menu entry that opens the system date and time settings screen. After
 * the TV service connects, the properties API is stored. At click time it reads a CTS flag, and
 * that flag picks which settings package receives the DATE_SETTINGS intent.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiSystemPropertiesAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CTextButton;

public class TextSystemDateTimeSettings extends CTextButton {
    private ITVApiSystemPropertiesAidl mPropApi;
    Intent it;
    private Context mContext;

    public TextSystemDateTimeSettings(Context context) {
        super(context);
        mContext = context;
        it = new Intent();
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    mPropApi = iTvApiManager.getTVApiSystemProperties();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        return AContainer.ITEM_STATUS.ENABLE;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.DateTimeSettings);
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
        Intent intent = new Intent();
        // The flag defaults to "false". Without the properties API, or when the call fails, the
        // first package is chosen.
        String DebugCTS = "false";
        if(mPropApi != null){
            try {
                DebugCTS = mPropApi.get("persist.sys.cts.enable", "false");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Only the exact string "false" selects the first package; any other value, such as "true"
        // or "1", routes to the stock Android settings app. Because the package is pinned, only an
        // activity in that package can handle the action.
        if(DebugCTS.equals("false"))intent.setPackage("com.evrebex.tv.androidsetting");
        else intent.setPackage("com.android.settings");
        intent.setAction("android.settings.DATE_SETTINGS");
        mContext.startActivity(intent);
    }

    @Override
    public Boolean onGetValue() {
        return null;
    }

    @Override
    public void onClick(View v) {
        onSetValue(false);
    }
}
