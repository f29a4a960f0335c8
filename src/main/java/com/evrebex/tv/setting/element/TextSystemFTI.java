/*
 * Offers an always-enabled menu entry that, when clicked, starts the activity for the FTI action
 * with the extra DOACTION set to FORCE. It uses no TV service API, so it never waits for a
 * connection.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer;
import com.evrebex.tv.setting.menuitem.CTextButton;

public class TextSystemFTI extends CTextButton {
    private Context mContext;

    public TextSystemFTI(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public AContainer.ITEM_STATUS getStatus() {
        return AContainer.ITEM_STATUS.ENABLE;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.fti);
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
        // No package or component is set, so the system resolves the action. If no activity
        // handles it, startActivity throws ActivityNotFoundException.
        String action = "android.intent.action.FTI";
        Intent intentStart= new Intent();
        intentStart.setAction(action);
        intentStart.putExtra("DOACTION","FORCE");
        mContext.startActivity(intentStart);
    }

    @Override
    public Boolean onGetValue() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // onSetValue ignores its argument, so passing false has no effect on the intent.
        onSetValue(false);
    }
}
