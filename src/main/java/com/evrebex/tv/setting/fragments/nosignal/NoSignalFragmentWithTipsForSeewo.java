/*
 * Shows a no-signal screen with an icon chosen by input source, a title, an optional help button
 * and a password box, with the layout set by a static signal status. onCreate gets three AIDL
 * handles from the TV service asynchronously. onCreateView inflates the views and tries to set the
 * icon, and onStart applies the status and then the kiosk rule for the help button. A click on the
 * help button opens NoSignalTipsDialog with the tips array chosen by the last status or source
 * update, and the dialog's confirm button opens a settings menu activity. The unlock button checks
 * the master lock password and asks for a temporary channel unlock.
 */
package com.evrebex.tv.setting.fragments.nosignal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemProperties;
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
import com.evrebex.tv.setting.widget.NoSignalTipsDialog;

public class NoSignalFragmentWithTipsForSeewo extends BaseNoSignalFragment implements View.OnClickListener, View.OnFocusChangeListener{
    /**
     * These keys and values are read through SystemProperties at runtime.
     */
    private static final String CUSTOMER_NAME_SEEWO = "seewo";
    private static final String KEY_FLAVOR_NAME = "ro.cvte.flavor.name";
    private static final String PROPERTY_KIOSK_MODE = "persist.sys.kiosk";

    /**
     * Static and shared by every instance; setNoSignalType writes it, and only onStart reads it.
     */
    private static EnumSignalStatus mSignalStatus = EnumSignalStatus.SIGNAL_LOST;

    private TextView mTextNoSignal;
    private ImageView mImageNoSignalIcon;

    private Button mButton;
    private Button mHelpButton;

    private EditText mEditPassword;
    private NoSignalTipsDialog mNoSignalTipsDialog;
    /**
     * The array resource the help dialog shows. It stays 0 until updateTips or the unsupported
     * branch sets it, and while it is 0 a help click shows nothing.
     */
    private int mHelpTipsId;

    private ViewGroup mContainerPwd;

    private ITVApiSystemInputSourceAidl mSourceApi;

    private ITVApiTvChannelLockAidl mChannelLockApi;

    private ITVApiSystemLockAidl mSystemLockApi;

    public static void setNoSignalType(EnumSignalStatus noSignalType){
        mSignalStatus = noSignalType;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handles can arrive after onCreateView, and then the first updateTips returns early.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View tips = inflater.inflate(R.layout.layout_fragment_no_signal_with_tips_seewo,container,false);

        mImageNoSignalIcon = (ImageView)tips.findViewById(R.id.nosignal_tips_icon);
        mTextNoSignal = (TextView) tips.findViewById(R.id.nosignal_tips_title);
        mHelpButton = (Button)tips.findViewById(R.id.nosignal_tips_help_button);

        mEditPassword = (EditText) tips.findViewById(R.id.editText_password);
        mButton = (Button) tips.findViewById(R.id.button);
        mContainerPwd = (ViewGroup) tips.findViewById(R.id.container_password);

        mEditPassword.setOnFocusChangeListener(this);
        mButton.setOnClickListener(this);
        mHelpButton.setOnClickListener(this);

        updateTips();

        return tips;
    }

    /**
     * Each successful source read resets the help tips to the normal array and shows the help
     * button; only the HDMI "4" branch picks another array. If the service is missing or the call
     * throws, nothing changes.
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
        if(curSrc != null) {
            mHelpTipsId = R.array.nosignal_tips_normal;
            mHelpButton.setVisibility(View.VISIBLE);

            switch (curSrc.category) {
                case INPUTSOURCE_DTMB:
                case INPUTSOURCE_ATV:
                    mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_tips_tv);
                    break;
                case INPUTSOURCE_PC:
                    mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_tips_vga);
                    break;
                case INPUTSOURCE_HDMI:
                    // Substrings are tested in the order "4", "8", "7", "9", and the first match
                    // wins, so a name containing "4" and "8" gets the PC icon. "7" and "9" both
                    // use the Type-C icon.
                    if (curSrc.name.contains("4")) {
                        mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_tips_pc);
                        // For this branch the tips array depends on whether the flavor property
                        // names this customer exactly.
                        if(isSeewoCustomer()) {
                            mHelpTipsId = R.array.nosignal_tips_pc;
                        } else {
                            mHelpTipsId = R.array.nosignal_tips_pc_for_general;
                        }
                    }  else if (curSrc.name.contains("8")) {
                        mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_tips_dp);
                    } else if (curSrc.name.contains("7")) {
                        mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_tips_typec);
                    }  else if (curSrc.name.contains("9")) {
                        mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_tips_typec);
                    } else {
                        mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_tips_hdmi);
                    }
                    break;
                case INPUTSOURCE_AV:
                    mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_tips_av);
                    break;
                case INPUTSOURCE_YPBPR:
                    mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_tips_ypbpr);
                    break;
                // Any other category gets the common icon but keeps the normal help tips.
                default:
                    mImageNoSignalIcon.setBackgroundResource(R.drawable.nosignal_tips_common);
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        updateNoSignalText();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    private void updateNoSignalText() {
        // The password box is hidden first, and only the SIGNAL_LOCKED branch shows it again.
        mContainerPwd.setVisibility(View.GONE);

        switch (mSignalStatus){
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
                mHelpButton.setVisibility(View.GONE);
                break;
            case SIGNAL_LOST:
                updateTips();
                break;
            // Unsupported and scrambled signals set the nosupport title and point the help dialog
            // at the nosupport tips.
            case SIGNAL_UNSUPPORT:
            case SIGNAL_SCRAMBLE:
                mTextNoSignal.setText(R.string.nosignal_tips_title_nosupport);
                mHelpButton.setVisibility(View.VISIBLE);
                mHelpTipsId =   R.array.nosignal_tips_nosupport;
                break;
            // Locked shows the password box and clears the title.
            case SIGNAL_LOCKED:
                mContainerPwd.setVisibility(View.VISIBLE);
                mTextNoSignal.setText("");
                mHelpButton.setVisibility(View.GONE);
                break;
            default:
                mTextNoSignal.setText("");
                mHelpButton.setVisibility(View.GONE);
                break;
        }
        // This runs after the switch, so the help button ends up visible unless the kiosk property
        // is true, whatever the branch set. The default false means the button shows when the
        // property is unset.
        int visibleWithoutKioskMode = SystemProperties.getBoolean(PROPERTY_KIOSK_MODE, false) ? View.GONE : View.VISIBLE;
        mHelpButton.setVisibility(visibleWithoutKioskMode);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button:
                boolean unlockResult = false;

                // If either lock handle is missing, unlockResult stays false and the failure
                // message is shown.
                if(mSystemLockApi != null && mChannelLockApi != null){
                    try {
                        unlockResult = mSystemLockApi.eventSystemLockConfirmPassword(
                                EnumLockType.LOCK_TYPE_SYSTEM_MASTER_LOCK,
                                mEditPassword.getText().toString());

                        if(unlockResult){
                            mChannelLockApi.eventTVChannelsSetChannelTempUnLock(true,0);
                        }
                    } catch (RemoteException e) {
                        // A RemoteException from either call counts as failure, even after the
                        // password was accepted.
                        unlockResult = false;
                        e.printStackTrace();
                    }
                }

                // On failure the button's label becomes the wrong-password message and the field
                // is cleared.
                if(!unlockResult){
                    mButton.setText(R.string.setting_wrong_password_msg);
                    mEditPassword.setText("");
                }

                break;
            case R.id.nosignal_tips_help_button:
                // A new dialog is built on every click and replaces the stored reference, so
                // onPause can dismiss only the latest one.
                mNoSignalTipsDialog = new NoSignalTipsDialog(mActivity);
                if(mHelpTipsId > 0) {
                    mNoSignalTipsDialog.setTips(mHelpTipsId);
                    // Confirm dismisses the dialog first, then starts the settings menu activity.
                    mNoSignalTipsDialog.setOnConfirmListenr(R.string.nosignal_tips_dialog_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            openTouchMenu();
                        }
                    });
                    mNoSignalTipsDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the open help dialog when the fragment pauses, so it does not remain on screen
        // while the fragment is not active.
        if(mNoSignalTipsDialog != null && mNoSignalTipsDialog.isShowing()) {
            mNoSignalTipsDialog.dismiss();
        }
    }

    private void openTouchMenu(){
        // The activity is started by action string. FLAG_ACTIVITY_NEW_TASK lets it start in its
        // own task.
        Intent intent = new Intent("com.evrebex.settingmenu.SettingMenuActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    private boolean isSeewoCustomer() {
        // An unset property reads as the empty default, which fails the exact equality test, so
        // the method returns false.
        String flavorName= SystemProperties.get(KEY_FLAVOR_NAME, "");
        if(flavorName.equals(CUSTOMER_NAME_SEEWO)) {
            return true;
        } else {
            return false;
        }
    }
}
