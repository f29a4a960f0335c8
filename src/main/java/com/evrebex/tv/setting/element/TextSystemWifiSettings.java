/*
 * Menu entry that is always enabled and opens the system Wi-Fi settings screen on click, using the
 * standard android.settings.WIFI_SETTINGS action.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CTextButton;

/**
 * Wifi设置Text
 */
public class TextSystemWifiSettings extends CTextButton {

    private Context mContext;
    /**
     * One Intent is created in the constructor and reused on every click, with its action set
     * again each time.
     */
    Intent it ;

    public TextSystemWifiSettings(Context context) {

        super(context);
        mContext = context;
        it = new Intent();
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        return AContainer.ITEM_STATUS.ENABLE;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.WifiSettings);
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

        it.setAction("android.settings.WIFI_SETTINGS");
        // Started from the Context passed to the constructor, and the Boolean argument is ignored.
        mContext.startActivity(it);

    }

    @Override
    public Boolean onGetValue() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // A click goes through onSetValue, so both paths behave the same.
        onSetValue(false);
    }
}
