/*
 * Shows a fixed no-signal tips page: a title, a tips text and an icon chosen from the static
 * status and the current input source, with no moving label. onCreate requests the input-source
 * and lock APIs through a callback, and onCreateView inflates the page and tries to fill the tips
 * at once. onStart hides the password box and then fills the views for the current status. The
 * button checks the password against the system master lock and requests a temporary channel
 * unlock.
 */
package com.evrebex.tv.setting.fragments.nosignal;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.evrebex.tv.setting.util.CommonUtil;

public class NoSignalFragmentWithTips extends BaseNoSignalFragment implements View.OnClickListener,
        View.OnFocusChangeListener {

    /**
     * TextViews for the no signal tips
     */
    private TextView mTextNoSignal;
    /**
     * Holds the body of the tips, which is cleared or replaced for each status.
     */
    private TextView mTextNoSignalItems;

    /**
     * ViewGroup for input password layout
     */
    private ViewGroup mContainerPwd;

    /**
     * Input password for input password layout
     */
    private EditText mEditPassword;

    /**
     * Button for input password layout
     */
    private Button mButton;

    /**
     * TVApi objects
     */
    private ITVApiTvChannelLockAidl mChannelLockApi;
    private ITVApiSystemLockAidl mSystemLockApi;
    private ITVApiSystemInputSourceAidl mSourceApi;

    /**
     * A flag to judge fragment's status, according to this flag we decide which
     * layout to show.
     */
    private static EnumSignalStatus mSignalStatus = EnumSignalStatus.SIGNAL_LOST;

    /**
     * Its background drawable is swapped to match the input source.
     */
    private ImageView mImageNoSignalIcon;

    /**
     * Set fragment's flag
     */
    public static void setNoSignalType(EnumSignalStatus noSignalType) {
        // Read only in onStart, so a change shows at the next start.
        mSignalStatus = noSignalType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Until this callback runs, the three API fields are null, and updateTips and onClick do
        // nothing with them.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_no_signal_with_tips, container, false);
        mImageNoSignalIcon = (ImageView) view.findViewById(R.id.nosignal_tips_icon);
        mTextNoSignalItems = (TextView) view.findViewById(R.id.nosignal_tips_items);
        mTextNoSignal = (TextView) view.findViewById(R.id.nosignal_tips_title);
        mEditPassword = (EditText) view.findViewById(R.id.editText_password);
        mButton = (Button) view.findViewById(R.id.button);
        mContainerPwd = (ViewGroup) view.findViewById(R.id.container_password);
        mEditPassword.setOnFocusChangeListener(this);
        mButton.setOnClickListener(this);
        // Runs before onStart; if the service is not yet connected it returns at once, and for
        // SIGNAL_LOST onStart calls it again.
        updateTips();
        return view;
    }

    /**
     * Chooses the icon and tips text from the input category, and for HDMI further by which digit
     * appears in the source name.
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
        // A null source, from a failed call, leaves the icon and text as the layout set them.
        if (curSrc != null) {
            switch (curSrc.category) {
                case INPUTSOURCE_HDMI:
                    // Digits are tested in the order 4, 8, 7, 9, and the first match wins: a name
                    // containing both "4" and "8" gets the PC icon and PC tips.
                    if (curSrc.name.contains("4")) {
                        mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_tips_pc);
                        mTextNoSignalItems.setText(R.string.nosignal_tips_items_pc);
                    } else if (curSrc.name.contains("8")) {
                        mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_tips_dp);
                        mTextNoSignalItems.setText(R.string.nosignal_tips_items);
                    } else if (curSrc.name.contains("7")){
                        mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_tips_av);
                        mTextNoSignalItems.setText(R.string.nosignal_tips_items);
                    } else if (curSrc.name.contains("9")){
                        mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_tips_av);
                        mTextNoSignalItems.setText(R.string.nosignal_tips_items);
                    } else{
                        mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_tips_hdmi);
                        mTextNoSignalItems.setText(R.string.nosignal_tips_items);
                    }
                    break;
                case INPUTSOURCE_PC:
                    mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_tips_vga);
                    mTextNoSignalItems.setText(R.string.nosignal_tips_items);
                    break;
                // DTMB falls through to share the ATV icon and TV tips.
                case INPUTSOURCE_DTMB:
                case INPUTSOURCE_ATV:
                    mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_tips_tv);
                    mTextNoSignalItems.setText(R.string.nosignal_tips_items_tv);
                    break;
                case INPUTSOURCE_AV:
                    mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_tips_av);
                    mTextNoSignalItems.setText(R.string.nosignal_tips_items_tv);
                    break;
                case INPUTSOURCE_YPBPR:
                    mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_tips_ypbpr);
                    mTextNoSignalItems.setText(R.string.nosignal_tips_items_tv);
                    break;
                // Any other category gets the common icon with the TV tips text.
                default:
                    mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_tips_common);
                    mTextNoSignalItems.setText(R.string.nosignal_tips_items_tv);
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The views are refreshed on every start, so status changes made while stopped show on
        // return.
        updateNoSignalText();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The password box is hidden first, so only the SIGNAL_LOCKED case makes it visible.
     */
    private void updateNoSignalText() {
        // the password input is only shown when the signal is locked
        mContainerPwd.setVisibility(View.GONE);

        switch (mSignalStatus) {
            // The title becomes the source name when it can be read, and the tips are always
            // cleared.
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
                mTextNoSignalItems.setText("");
                break;
            // Only the icon and tips are set here; the title keeps its earlier text.
            case SIGNAL_LOST:
                updateTips();
                break;
            // Unsupported and scrambled signals share one title and one tips text.
            case SIGNAL_UNSUPPORT:
            case SIGNAL_SCRAMBLE:
                mTextNoSignal.setText(R.string.nosignal_tips_title_nosupport);
                mTextNoSignalItems.setText(R.string.nosignal_tips_items_nosupport);
                break;
            case SIGNAL_LOCKED:
                mContainerPwd.setVisibility(View.VISIBLE);
                mTextNoSignal.setText("");
                mTextNoSignalItems.setText("");
                break;
            // Any other status clears the title and puts a string, looked up by the enum name, in
            // the tips.
            default:
                mTextNoSignal.setText("");
                mTextNoSignalItems
                        .setText(CommonUtil.convertResIdtoString(getActivity(), mSignalStatus
                                .name()));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // Missing APIs, a wrong password or a RemoteException all fall through to the
                // error.
                if (mSystemLockApi != null && mChannelLockApi != null) {
                    try {
                        // Uses the system master lock. A match requests a temporary unlock, and
                        // the break skips the error.
                        if (mSystemLockApi.eventSystemLockConfirmPassword(
                                EnumLockType.LOCK_TYPE_SYSTEM_MASTER_LOCK,
                                mEditPassword.getText().toString())) {
                            mChannelLockApi.eventTVChannelsSetChannelTempUnLock(true, 0);
                            break;
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // The error text is shown on the button itself, and the field is cleared.
                mButton.setText(R.string.setting_wrong_password_msg);
                mEditPassword.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Registered on the password field but does nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
