/*
 * One row in a list of audio tracks, built from a single EntityAudioLanguageOption. The
 * constructor binds the DTV audio-language interface asynchronously, reads the
 * show_audio_lang_detail menu setting, inflates the row layout, and sets a title plus channel and
 * codec icons. Left and Right keys step the output channel along LEFT, STEREO and RIGHT. Each step
 * is sent to the service and redrawn in the icons, while mAudioChannel keeps the current position.
 * Center or Enter makes this row's track the current audio language by its optionId.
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
import com.evrebex.tv.api.aidl.EntityAudioLanguageOption;
import com.evrebex.tv.api.aidl.EnumAudioChannel;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguageAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.controller.TvInfoManager;
import com.evrebex.tv.setting.menuitem.CTextButton;
import com.evrebex.tv.setting.util.CommonUtil;

public class TextAudioLanguage extends CTextButton {

    /**
     * The left and right icons together show the channel: L+R means stereo, L+L means left only,
     * and R+R means right only.
     */
    private ImageView mImageAudioCH_L;
    private ImageView mImageAudioCH_R;
    private ImageView mImageAudioStream;
    private EntityAudioLanguageOption mAudioInfo;
    /**
     * The row's own copy of the channel. It starts from the option and then changes only through
     * key presses, never by reading back from the service.
     */
    private EnumAudioChannel mAudioChannel;
    private ITVApiDtvAudioLanguageAidl api;
    private boolean isShowLR = true;

    public TextAudioLanguage(Context context, EntityAudioLanguageOption audioLanguageOption,
            String alias) {
        super(context);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    api = iTvApiManager.getTVApiDtvAudioLanguage();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // Only the value "1" turns on the detail icons and Left/Right channel stepping; an unset
        // property reads as "0" and turns them off.
        isShowLR =
                MenuConfigManager.getInstance().getProperty("show_audio_lang_detail", "0")
                        .equals("1") ? true : false;
        mAudioInfo = audioLanguageOption;
        // The channel is copied out so that key presses can change it without modifying the option
        // object passed in.
        mAudioChannel = mAudioInfo.audioChannel;
        LayoutInflater.from(context).inflate(R.layout.menu_item_audio_language, this, true);
        TextView titleView = (TextView) findViewById(R.id.text_audio_language);
        // A non-null alias takes priority. Otherwise the language enum constant's name is passed
        // to CommonUtil.convertResIdtoString to get the displayed text.
        titleView.setText(alias == null ? CommonUtil.convertResIdtoString(context,
                mAudioInfo.language.name()) : alias);
        mImageAudioCH_L = (ImageView) findViewById(R.id.image_audio_channel_left);
        mImageAudioCH_R = (ImageView) findViewById(R.id.image_audio_channel_right);
        mImageAudioStream = (ImageView) findViewById(R.id.image_audio_stream);
        // Channels other than these three leave the icons as the layout defines them.
        switch (mAudioInfo.audioChannel) {
            case AUDIO_CH_STEREO:
                mImageAudioCH_L.setImageResource(R.drawable.icon_audio_l_normal);
                mImageAudioCH_R.setImageResource(R.drawable.icon_audio_r_normal);
                break;
            case AUDIO_CH_LEFT:
                mImageAudioCH_L.setImageResource(R.drawable.icon_audio_l_normal);
                mImageAudioCH_R.setImageResource(R.drawable.icon_audio_l_normal);
                break;
            case AUDIO_CH_RIGHT:
                mImageAudioCH_L.setImageResource(R.drawable.icon_audio_r_normal);
                mImageAudioCH_R.setImageResource(R.drawable.icon_audio_r_normal);
                break;
            default:
                break;
        }

        switch (mAudioInfo.audioType) {
            case AUDIOSTREAM_AAC:
                mImageAudioStream.setImageResource(R.drawable.channel_info_aac);
                break;
            // AC3 and AC3P share the Dolby logo supplied by TvInfoManager, and MPEG and MPEG4
            // share one icon; other stream types leave the image unchanged.
            case AUDIOSTREAM_AC3:
            case AUDIOSTREAM_AC3P:
                mImageAudioStream.setImageResource(TvInfoManager.getDolbyLogoDrawableId());
                break;
            case AUDIOSTREAM_MPEG:
            case AUDIOSTREAM_MPEG4:
                mImageAudioStream.setImageResource(R.drawable.channel_info_mpeg);
                break;
            default:
                break;
        }
        // With details off, the codec icon is hidden along with the two channel icons.
        if (!isShowLR) {
            mImageAudioCH_L.setVisibility(View.GONE);
            mImageAudioCH_R.setVisibility(View.GONE);
            mImageAudioStream.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The three handled keys are always reported as consumed, even when nothing changes.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left moves one step: RIGHT goes to STEREO and STEREO goes to LEFT. At LEFT, a
                // further Left press does nothing.
                if (isShowLR && api != null)
                    try {
                        if (mAudioChannel == EnumAudioChannel.AUDIO_CH_RIGHT) {
                            // The field changes before the remote call. If the call throws,
                            // mAudioChannel has already moved while the icons keep the old
                            // picture.
                            mAudioChannel = EnumAudioChannel.AUDIO_CH_STEREO;
                            api.eventDtvAudioSetChannel(EnumAudioChannel.AUDIO_CH_STEREO);
                            mImageAudioCH_L.setImageResource(R.drawable.icon_audio_l_normal);
                            mImageAudioCH_R.setImageResource(R.drawable.icon_audio_r_normal);
                        } else if (mAudioChannel == EnumAudioChannel.AUDIO_CH_STEREO) {
                            mAudioChannel = EnumAudioChannel.AUDIO_CH_LEFT;
                            api.eventDtvAudioSetChannel(EnumAudioChannel.AUDIO_CH_LEFT);
                            mImageAudioCH_L.setImageResource(R.drawable.icon_audio_l_normal);
                            mImageAudioCH_R.setImageResource(R.drawable.icon_audio_l_normal);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right mirrors Left: LEFT goes to STEREO and STEREO goes to RIGHT, and it stops
                // at RIGHT. For example, LEFT followed by two Right presses ends at RIGHT.
                if (isShowLR && api != null)
                    try {
                        if (mAudioChannel == EnumAudioChannel.AUDIO_CH_LEFT) {
                            mAudioChannel = EnumAudioChannel.AUDIO_CH_STEREO;
                            api.eventDtvAudioSetChannel(EnumAudioChannel.AUDIO_CH_STEREO);
                            mImageAudioCH_L.setImageResource(R.drawable.icon_audio_l_normal);
                            mImageAudioCH_R.setImageResource(R.drawable.icon_audio_r_normal);
                        } else if (mAudioChannel == EnumAudioChannel.AUDIO_CH_STEREO) {
                            mAudioChannel = EnumAudioChannel.AUDIO_CH_RIGHT;
                            api.eventDtvAudioSetChannel(EnumAudioChannel.AUDIO_CH_RIGHT);
                            mImageAudioCH_L.setImageResource(R.drawable.icon_audio_r_normal);
                            mImageAudioCH_R.setImageResource(R.drawable.icon_audio_r_normal);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (api != null)
                    try {
                        // Selection sends only this row's optionId; the channel chosen with
                        // Left/Right was already applied key by key.
                        api.eventDtvAudioSetCurrentAudioLanguage(mAudioInfo.optionId);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                break;
            default:
                // Any other key returns whatever the base class reports.
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        onSetValue(false);
    }

    @Override
    public ITEM_STATUS getStatus() {
        return ITEM_STATUS.ENABLE;
    }

    @Override
    public String getTitle() {
        // The visible text is set on the inflated TextView in the constructor, not through
        // getTitle.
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

    @Override
    public void onSetValue(Boolean data) {}

    @Override
    public Boolean onGetValue() {
        return null;
    }
}
