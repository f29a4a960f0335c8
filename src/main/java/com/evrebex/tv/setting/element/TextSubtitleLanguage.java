/*
 * One row in a subtitle language list, built from an EntitySubtitleLanguageOption supplied by the
 * caller. The constructor inflates the row layout into this view and shows either the Off label or
 * a localized language name, plus HD, HOH and TTX badges taken from the option's flags. Pressing
 * centre or Enter applies the choice through the DTV subtitle interface, which arrives through the
 * API manager callback. Until that interface is stored the row reports HIDE and key presses send
 * nothing.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntitySubtitleLanguageOption;
import com.evrebex.tv.api.aidl.ITVApiDtvSubtitleAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.menuitem.AContainer.ITEM_STATUS;
import com.evrebex.tv.setting.menuitem.CTextButton;
import com.evrebex.tv.setting.util.CommonUtil;

public class TextSubtitleLanguage extends CTextButton {
    private ITVApiDtvSubtitleAidl api;
    private TextView titleView;
    /**
     * The option this row stands for; an optionId of -1 marks the Off entry rather than a
     * language.
     */
    private EntitySubtitleLanguageOption mSubtitleInfo;
    private ImageView mImageHD;
    private ImageView mImageHOH;
    private ImageView mImageTTX;

    public TextSubtitleLanguage(Context context, EntitySubtitleLanguageOption subtitleLanguageOption) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager itvApiManager) {
                try {
                    api = itvApiManager.getTVApiDtvSubtitle();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        this.mSubtitleInfo = subtitleLanguageOption;
        // Passing true attaches the inflated views as children of this row, so the findViewById
        // calls below find them here.
        LayoutInflater.from(context).inflate(R.layout.menu_item_subtitle_language, this, true);
        titleView = (TextView) findViewById(R.id.text_subtitle_language);

        if (this.mSubtitleInfo.optionId == -1) {
            titleView.setText(R.string.off);
        } else {
            // The language enum constant's name is handed to CommonUtil to look up display text,
            // so the label follows the enum name rather than a fixed string.
            titleView.setText(CommonUtil.convertResIdtoString(context, this.mSubtitleInfo.language.name()));
        }
        mImageHD = (ImageView) findViewById(R.id.image_hd);
        mImageHOH = (ImageView) findViewById(R.id.image_hoh);
        mImageTTX = (ImageView) findViewById(R.id.image_ttx);
        // A false flag sets GONE rather than INVISIBLE, so an absent badge takes no space in the
        // row.
        mImageHD.setVisibility(this.mSubtitleInfo.bHD ? VISIBLE : GONE);
        mImageHOH.setVisibility(this.mSubtitleInfo.bHOH ? VISIBLE : GONE);
        mImageTTX.setVisibility(this.mSubtitleInfo.bTTX ? VISIBLE : GONE);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts true so centre and Enter are reported as handled even when the interface is not
        // yet available and nothing is sent.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (api != null) {
                    try {
                        // The -1 Off row disables subtitles instead of selecting a language; any
                        // other id is passed on as the current language.
                        if (mSubtitleInfo.optionId == -1) {
                            api.eventDtvSubtitleSetEnable(false);
                        } else {
                            api.eventDtvSubtitleSetCurrentLanguage(mSubtitleInfo.optionId);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                // Every other key is left to CTextButton, and its result is returned as this
                // method's result.
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    public ITEM_STATUS getStatus() {
        return (api == null ? ITEM_STATUS.HIDE
                : ITEM_STATUS.ENABLE);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getIconResId() {
        return 0;
    }

    @Override
    public int getBackgroundResId() {
        return 0;
    }

    /**
     * Selection is applied in onKeyDown, so a click routed here through onClick sends nothing to
     * the subtitle interface.
     */
    @Override
    public void onSetValue(Boolean data) {

    }

    @Override
    public Boolean onGetValue() {
        return null;
    }

    @Override
    public void onClick(View view) {
        onSetValue(false);
    }
}
