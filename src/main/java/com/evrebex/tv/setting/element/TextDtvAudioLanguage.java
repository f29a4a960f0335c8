/*
 * A menu entry that opens AudioLanguageFragment, shown only while the current input source is a
 * digital broadcast. A single connection callback binds both the DTV audio-language interface and
 * the input-source interface. getStatus hides the entry until both are bound and then queries the
 * input source each time it is called. A click goes through onSetValue, which shows the fragment.
 */
package com.evrebex.tv.setting.element;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguageAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.fragments.AudioLanguageFragment;
import com.evrebex.tv.setting.fragments.CaptionFragment;
import com.evrebex.tv.setting.fragments.NicamFragment;
import com.evrebex.tv.setting.fragments.NumberFragment;
import com.evrebex.tv.setting.fragments.TVInfoFragment;
import com.evrebex.tv.setting.fragments.ZoomFragment;
import com.evrebex.tv.setting.menuitem.CTextButton;

public class TextDtvAudioLanguage extends CTextButton {

    private ITVApiDtvAudioLanguageAidl api;
    private ITVApiSystemInputSourceAidl mSourceApi;

    public TextDtvAudioLanguage(Context context) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiDtvAudioLanguage();
                    // Both interfaces are fetched in one try block. If the first call throws,
                    // mSourceApi stays null and the entry stays hidden.
                    mSourceApi = iTvApiManager.getTVApiSystemInputSource();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * True when the name from getTopFragmentName equals the simple class name of one of five
     * fragments: TVInfo, Zoom, Nicam, Number or Caption.
     */
    private boolean isShortCutFragmentShowing() {
        String topFragment = TvFragmentManager.getInstance().getTopFragmentName();
        return topFragment.equals(TVInfoFragment.class.getSimpleName())
                || topFragment.equals(ZoomFragment.class.getSimpleName())
                || topFragment.equals(NicamFragment.class.getSimpleName())
                || topFragment.equals(NumberFragment.class.getSimpleName())
                || topFragment.equals(CaptionFragment.class.getSimpleName());
    }
    
    @Override
    public ITEM_STATUS getStatus() {
        ITEM_STATUS status = ITEM_STATUS.HIDE;
        if (api != null && mSourceApi != null) {
            try {
                // The input source is looked up on every call, so switching sources changes
                // visibility the next time status is read.
                switch (mSourceApi.eventSystemInputSourceGetInputSource().category) {
                    case INPUTSOURCE_DVBC:
                    case INPUTSOURCE_DVBT:
                    case INPUTSOURCE_DTMB:
                    case INPUTSOURCE_ATSC:
                    case INPUTSOURCE_DVBS:
                        // The five digital broadcast categories (DVB-C, DVB-T, DTMB, ATSC, DVB-S)
                        // show the entry; all other categories hide it.
                        status = ITEM_STATUS.ENABLE;
                        break;
                    default:
                        status = ITEM_STATUS.HIDE;
                        break;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                // A failed query hides the entry rather than greying it out.
                status = ITEM_STATUS.HIDE;
            }
        } else {
            status = ITEM_STATUS.HIDE;
        }
        return status;
    }

    @Override
    public String getTitle() {
        return resToString(R.string.setting_audio_language);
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
        // The Boolean argument is ignored; the fragment opens with no tag and no arguments.
        TvFragmentManager.getInstance().showFragment(AudioLanguageFragment.class, null, null);
    }

    @Override
    public Boolean onGetValue() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Clicking reuses onSetValue, so clicks and value-set requests both open the fragment.
        onSetValue(false);
    }
}
