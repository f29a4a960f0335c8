/*
 * Shows a no-signal screen for the current input source: a background image, a list of tips and a
 * title chosen by the source category, with the layout set by a static signal status. onCreate
 * asks TvApiSDKManager for the TV service and stores three AIDL handles when the connection
 * callback runs. onCreateView inflates the views and tries to fill the tips, and onStart applies
 * the current status. In the locked state a password box is shown, and a confirmed master lock
 * password asks the channel lock API for a temporary unlock. The handles arrive asynchronously, so
 * each use checks them for null first.
 */
package com.evrebex.tv.setting.fragments.nosignal;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EnumLockType;
import com.evrebex.tv.api.aidl.EnumSignalStatus;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemLockAidl;
import com.evrebex.tv.api.aidl.ITVApiTvChannelLockAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.widget.ProwiseTipsLinearLayout;

public class NoSignalFragmentWithTipsForProwise extends BaseNoSignalFragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Static so that setNoSignalType can store it before any instance exists. Every instance
     * shares it, and it is read only from onStart, so a change made after onStart shows on the
     * next start. The default SIGNAL_LOST gives the tips screen.
     */
    private static EnumSignalStatus mSignalStatus = EnumSignalStatus.SIGNAL_LOST;

    private RelativeLayout mNoSignalContainer;

    private TextView mTextNoSignal;

    private EditText mEditPassword;

    private Button mButton;

    private ViewGroup mContainerPwd;

    private ProwiseTipsLinearLayout mTextNoSignalItems;

    private TextView mTextNoSignalItemsTitle;

    /**
     * This handle and the two below are null until the service callback in onCreate assigns them.
     */
    private ITVApiSystemInputSourceAidl mSourceApi;

    private ITVApiTvChannelLockAidl mChannelLockApi;

    private ITVApiSystemLockAidl mSystemLockApi;

    /**
     * Only stores the status; nothing on screen changes until the next onStart.
     */
    public static void setNoSignalType(EnumSignalStatus noSignalType) {
        mSignalStatus = noSignalType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The callback can run after onCreateView. In that case the first updateTips returns
        // early, and the tips are filled by a later call, such as the one onStart makes for
        // SIGNAL_LOST, if the handles are set by then.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                // The assignments run in order, so if one getter throws, the handles after it stay
                // null. For example, a failure in getTVApiTvChannelLock leaves both lock handles
                // null, and the unlock button then only shows the wrong-password message.
                try {
                    mSourceApi = iTvApiManager.getTVApiSystemInputSource();
                    mChannelLockApi = iTvApiManager.getTVApiTvChannelLock();
                    mSystemLockApi = iTvApiManager.getTVApiSystemLock();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View tips = inflater.inflate(R.layout.layout_fragment_no_signal_with_tips_prowise, container, false);

        mNoSignalContainer = (RelativeLayout) tips.findViewById(R.id.nosignal_container);
        mTextNoSignalItemsTitle = (TextView) tips.findViewById(R.id.nosignal_tips_items_title);
        mTextNoSignalItems = (ProwiseTipsLinearLayout) tips.findViewById(R.id.nosignal_tips_items);
        mTextNoSignal = (TextView) tips.findViewById(R.id.nosignal_tips_title);
        mEditPassword = (EditText) tips.findViewById(R.id.editText_password);
        mButton = (Button) tips.findViewById(R.id.button);
        mContainerPwd = (ViewGroup) tips.findViewById(R.id.container_password);

        // The focus listener does nothing; the click listener handles the unlock button.
        mEditPassword.setOnFocusChangeListener(this);
        mButton.setOnClickListener(this);

        // The font is loaded from assets on each view creation and applied only to the two title
        // views.
        Typeface prowiseTypeFace = Typeface.createFromAsset(mActivity.getAssets(), "fonts/ubuntu_light.ttf");
        mTextNoSignal.setTypeface(prowiseTypeFace);
        mTextNoSignalItemsTitle.setTypeface(prowiseTypeFace);

        updateTips();

        return tips;
    }

    /**
     * Reads the current input source and sets the background, tips array and title for it. If the
     * service is not connected, or the call throws, curSrc stays null and the views keep what they
     * had.
     */
    private void updateTips() {
        if (mSourceApi == null) {
            return;
        }
        EntityInputSource curSrc = null;
        try {
            curSrc = mSourceApi.eventSystemInputSourceGetInputSource();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (curSrc != null) {
            // DTMB and ATV fall through to one branch with the "TV" label. PC uses the VGA image
            // and label. AV, YPBPR and any other category all use the AV image and label.
            switch (curSrc.category) {
                case INPUTSOURCE_DTMB:
                case INPUTSOURCE_ATV:
                    mNoSignalContainer.setBackgroundResource(R.drawable.nosignal_prowise_tips_av);
                    mTextNoSignalItems.setTips(R.array.prowise_nosignal_tips_normal);
                    // The label is substituted into the title format string; for example "TV"
                    // fills its placeholder.
                    mTextNoSignal.setText(String.format(getString(R.string.prowise_nosignal_title), "TV"));
                    break;
                case INPUTSOURCE_PC:
                    mNoSignalContainer.setBackgroundResource(R.drawable.nosignal_prowise_tips_vga);
                    mTextNoSignalItems.setTips(R.array.prowise_nosignal_tips_normal);
                    mTextNoSignal.setText(String.format(getString(R.string.prowise_nosignal_title), "VGA"));
                    break;
                case INPUTSOURCE_HDMI:
                    // The name is checked for "4" before "5", so a name containing both takes this
                    // branch. Both special branches use the slot title format and their own tips
                    // arrays; any other HDMI name gets the HDMI image and normal tips.
                    if(curSrc.name.contains("4")) {
                        mNoSignalContainer.setBackgroundResource(R.drawable.nosignal_prowise_tips_pc);
                        mTextNoSignalItems.setTips(R.array.prowise_nosignal_tips_pc);
                        mTextNoSignal.setText(String.format(getString(R.string.prowise_nosignal_title_slot), "PC"));
                    } else if(curSrc.name.contains("5")) {
                        mNoSignalContainer.setBackgroundResource(R.drawable.nosignal_prowise_tips_androidslot);
                        mTextNoSignalItems.setTips(R.array.prowise_nosignal_tips_androidslot);
                        mTextNoSignal.setText(String.format(getString(R.string.prowise_nosignal_title_slot), "Android"));
                    } else {
                        mNoSignalContainer.setBackgroundResource(R.drawable.nosignal_prowise_tips_hdmi);
                        mTextNoSignalItems.setTips(R.array.prowise_nosignal_tips_normal);
                        mTextNoSignal.setText(String.format(getString(R.string.prowise_nosignal_title), "HDMI"));
                    }
                    break;
                case INPUTSOURCE_AV:
                    mNoSignalContainer.setBackgroundResource(R.drawable.nosignal_prowise_tips_av);
                    mTextNoSignalItems.setTips(R.array.prowise_nosignal_tips_normal);
                    mTextNoSignal.setText(String.format(getString(R.string.prowise_nosignal_title), "AV"));
                    break;
                case INPUTSOURCE_YPBPR:
                    mNoSignalContainer.setBackgroundResource(R.drawable.nosignal_prowise_tips_av);
                    mTextNoSignalItems.setTips(R.array.prowise_nosignal_tips_normal);
                    mTextNoSignal.setText(String.format(getString(R.string.prowise_nosignal_title), "AV"));
                    break;
                default:
                    mNoSignalContainer.setBackgroundResource(R.drawable.nosignal_prowise_tips_av);
                    mTextNoSignalItems.setTips(R.array.prowise_nosignal_tips_normal);
                    mTextNoSignal.setText(String.format(getString(R.string.prowise_nosignal_title), "AV"));
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The status is re-applied on every start, so a status set while the fragment was stopped
        // takes effect here.
        updateNoSignalText();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void updateNoSignalText() {
        // The password box is hidden first, and only the SIGNAL_LOCKED branch shows it again.
        mContainerPwd.setVisibility(View.GONE);

        switch (mSignalStatus) {
            // A normal signal replaces the title with the source name and hides both tip views. If
            // the name cannot be read, the previous title stays.
            case SIGNAL_NORMAL:
                EntityInputSource curSrc = null;
                try {
                    if (mSourceApi != null) {
                        curSrc = mSourceApi.eventSystemInputSourceGetInputSource();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                if (curSrc != null) {
                    mTextNoSignal.setText(curSrc.name);
                }

                mTextNoSignalItemsTitle.setVisibility(View.GONE);
                mTextNoSignalItems.setVisibility(View.GONE);

                break;
            case SIGNAL_LOST:
                updateTips();
                break;
            // Unsupported and scrambled signals share one title and hide the tip list.
            case SIGNAL_UNSUPPORT:
            case SIGNAL_SCRAMBLE:
                mTextNoSignal.setText(R.string.nosignal_tips_title_nosupport);
                mTextNoSignalItemsTitle.setVisibility(View.GONE);
                mTextNoSignalItems.setVisibility(View.GONE);
                break;
            // Locked shows only the password box and hides all three text views.
            case SIGNAL_LOCKED:
                mContainerPwd.setVisibility(View.VISIBLE);
                mTextNoSignal.setVisibility(View.GONE);
                mTextNoSignalItemsTitle.setVisibility(View.GONE);
                mTextNoSignalItems.setVisibility(View.GONE);
                break;
            default:
                mTextNoSignal.setVisibility(View.GONE);
                mTextNoSignalItemsTitle.setVisibility(View.GONE);
                mTextNoSignalItems.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                boolean unlockResult = false;

                // If either lock handle is missing, unlockResult stays false and the failure path
                // below runs.
                if (mSystemLockApi != null && mChannelLockApi != null) {
                    try {
                        unlockResult = mSystemLockApi.eventSystemLockConfirmPassword(
                                EnumLockType.LOCK_TYPE_SYSTEM_MASTER_LOCK,
                                mEditPassword.getText().toString());

                        if (unlockResult) {
                            // Requested only after the password check returns true; the arguments
                            // are passed to the service as they stand.
                            mChannelLockApi.eventTVChannelsSetChannelTempUnLock(true, 0);
                        }
                    } catch (RemoteException e) {
                        // A RemoteException from either call counts as failure, even when the
                        // password was already accepted.
                        unlockResult = false;
                        e.printStackTrace();
                    }
                }

                // On failure the button's label becomes the wrong-password message and the field
                // is cleared for another try.
                if (!unlockResult) {
                    mButton.setText(R.string.setting_wrong_password_msg);
                    mEditPassword.setText("");
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

}
