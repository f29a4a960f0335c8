/*
 * Shows a "no signal" label that drifts diagonally across the screen and bounces off its edges, or
 * a password box when the static status is SIGNAL_LOCKED. onCreate requests the TV service APIs
 * through a callback, reads the display size, and may switch to a slower mode with larger steps.
 * onStart picks the mode from mSignalStatus, so setNoSignalType has to be called before the
 * fragment starts. Each MyHandler tick moves the label, refreshes its text, flips direction at an
 * edge and schedules the next tick, and onStop cancels the loop. The button checks the entered
 * password against the hotel master lock and asks for a temporary channel unlock.
 */
package com.evrebex.tv.setting.fragments.nosignal;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityChannel;
import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EnumChannelType;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.EnumLockType;
import com.evrebex.tv.api.aidl.EnumSignalStatus;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemLockAidl;
import com.evrebex.tv.api.aidl.ITVApiTvChannelLockAidl;
import com.evrebex.tv.api.aidl.ITVApiTvChannelsAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.util.CommonUtil;

public class NoSignalFragment extends BaseNoSignalFragment implements
        View.OnClickListener, View.OnFocusChangeListener {

    public static final String NO_SIGNAL_TAG = "NO_SIGNAL_TAG";
    /**
     * The only message MyHandler acts on; each one is a single movement step.
     */
    private static final int MSG_NO_SIGNAL_MOVE = 1;

    private TextView mTextNoSignal;
    private ViewGroup mContainerPwd;

    private EditText mEditPassword;
    private TextView mTextMessage;

    private ITVApiTvChannelsAidl mChannelsApi;
    private ITVApiTvChannelLockAidl mChannelLockApi;
    private ITVApiSystemLockAidl mSystemLockApi;
    private ITVApiSystemInputSourceAidl mSourceApi;

    /**
     * Static, so every instance shares it; onStart reads it once, and updateNoSignalText reads it
     * again on every tick.
     */
    public static EnumSignalStatus mSignalStatus = EnumSignalStatus.SIGNAL_LOST;
    private MyHandler mHandler;
    /**
     * Defaults only; onCreate replaces both with the real display metrics.
     */
    private int mWindowWidth = 1920;
    private int mWindowHeight = 1080;
    /**
     * Pixels moved per tick on each axis; the sign gives the direction and is flipped at the
     * edges.
     */
    private int mStepX = 1;
    private int mStepY = 1;
    /**
     * Current left and top margins of the label, advanced before each layout; they survive onStop,
     * so a restart resumes from the last position.
     */
    private int mNoSignalLeft = 100;
    private int mNoSignalTop = 100;
    /**
     * Static, so a value assigned in onCreate is seen by every instance.
     */
    private static int MOVE_TIME_INTERVAL = 20;

    public static void setNoSignalType(EnumSignalStatus noSignalType) {
        // Has effect at the next onStart, which chooses between password entry and the moving
        // label.
        mSignalStatus = noSignalType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The four API fields stay null until this callback runs, so each user of them checks for
        // null first.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    mSourceApi = iTvApiManager.getTVApiSystemInputSource();
                    mChannelsApi = iTvApiManager.getTVApiTvChannels();
                    mChannelLockApi = iTvApiManager.getTVApiTvChannelLock();
                    mSystemLockApi = iTvApiManager.getTVApiSystemLock();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

        Resources res = getActivity().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        mWindowWidth = dm.widthPixels;
        mWindowHeight = dm.heightPixels;
        // With the property set to "1", the label jumps 100 px once per second instead of moving 1
        // px every 20 ms.
        if (MenuConfigManager.getInstance().getProperty(
                "enable_nosignal_move_quick", "0").equals("1")) {
            MOVE_TIME_INTERVAL = 1000;
            mStepX = 100;
            mStepY = 100;
        }
        // A no-argument Handler binds to the looper of the thread calling onCreate, so ticks touch
        // views on that thread.
        mHandler = new MyHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Button button;
        View view = inflater.inflate(R.layout.layout_fragment_no_signal,
                container, false);

        mTextNoSignal = (TextView) view
                .findViewById(R.id.text_channel_control);
        mContainerPwd = (ViewGroup) view
                .findViewById(R.id.container_password);
        mEditPassword = (EditText) view.findViewById(R.id.editText_password);
        button = (Button) view.findViewById(R.id.button);
        mTextMessage = (TextView) view.findViewById(R.id.textView_message);

        // Focus on the password field shows the input prompt in onFocusChange.
        mEditPassword.setOnFocusChangeListener(this);
        button.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // In the locked state no tick is posted, so the label is not moved or shown, and the
        // password field is cleared and focused.
        if (mSignalStatus == EnumSignalStatus.SIGNAL_LOCKED) {
            mContainerPwd.setVisibility(View.VISIBLE);
            mEditPassword.setText("");
            mEditPassword.requestFocus();
        } else {
            // Posts the first tick with no delay; every later tick is scheduled by the handler
            // itself.
            mHandler.obtainMessage(MSG_NO_SIGNAL_MOVE).sendToTarget();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the label and password box so the next onStart begins from a blank screen.
        mTextNoSignal.setVisibility(View.INVISIBLE);
        mContainerPwd.setVisibility(View.GONE);
        // A null token removes every pending tick, which stops the self-rescheduling loop.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * An inner class, so it reads and writes the fragment's position, step and view fields
     * directly.
     */
    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_NO_SIGNAL_MOVE:
                int width = 0;
                int height = 0;
                // Position is advanced before layout: from 100,100 with steps of 1, the first tick
                // draws the label at 101,101.
                mNoSignalLeft += mStepX;
                mNoSignalTop += mStepY;
                mTextNoSignal.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTextNoSignal
                        .getLayoutParams();
                params.setMargins(mNoSignalLeft, mNoSignalTop, 0, 0);
                mTextNoSignal.setLayoutParams(params);
                updateNoSignalText();
                // These sizes come from the last layout pass and are 0 before the first one, so
                // the p440 and p140 dimensions stand in for the label's size.
                width = mTextNoSignal.getWidth();
                height = mTextNoSignal.getHeight();
                if (mTextNoSignal.getWidth() == 0 || mTextNoSignal.getHeight() == 0) {
                    width = getResources().getDimensionPixelSize(
                            R.dimen.p440);
                    height = getResources().getDimensionPixelSize(
                            R.dimen.p140);
                }
                // Since && binds tighter than ||, each axis flips on either edge. With a 1920 px
                // width, a 440 px label and a step of 1, moving right flips once left reaches 1479
                // (1479+440+1 >= 1920); moving left flips once left drops below 1.
                if (mNoSignalLeft + width + Math.abs(mStepX) >= mWindowWidth
                        && mStepX > 0
                        || mNoSignalLeft < Math.abs(mStepX) && mStepX < 0)
                    mStepX = -mStepX;
                if (mNoSignalTop + height + Math.abs(mStepY) >= mWindowHeight
                        && mStepY > 0
                        || mNoSignalTop < Math.abs(mStepY) && mStepY < 0)
                    mStepY = -mStepY;
                // Removing before posting keeps exactly one pending tick, even if onStart posted
                // another while one was queued.
                mHandler.removeMessages(MSG_NO_SIGNAL_MOVE);
                mHandler.sendMessageDelayed(
                        mHandler.obtainMessage(MSG_NO_SIGNAL_MOVE),
                        MOVE_TIME_INTERVAL);
                break;
            default:
                break;
            }
        }
    }

    /**
     * For any status other than SIGNAL_NORMAL, the text is a string looked up by the enum's name.
     * For SIGNAL_NORMAL, it changes only for an audio or data channel on a digital source, and is
     * otherwise left as it was.
     */
    private void updateNoSignalText() {
        if (mSignalStatus == EnumSignalStatus.SIGNAL_NORMAL) {
            // Before the service callback runs, a normal signal leaves the text unchanged.
            if (mSourceApi == null || mChannelsApi == null) {
                return;
            }
            EntityInputSource curSrc = null;
            EntityChannel curChannel = null;
            try {
                curSrc = mSourceApi.eventSystemInputSourceGetInputSource();
                curChannel = mChannelsApi.eventTVChannelsGetChannel();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // If either remote call failed, its value is still null and the text is kept.
            if (curSrc != null && curChannel != null) {
                EnumInputSourceCategory category = curSrc.category;
                // INPUTSOURCE_TV counts only when the current channel is not analog; the DTMB,
                // DVB-T, DVB-C and ATSC sources count as they are.
                if (((category == EnumInputSourceCategory.INPUTSOURCE_TV && (curChannel.tvCategory != EnumInputSourceCategory.INPUTSOURCE_ATV)) ||
                        category.equals(EnumInputSourceCategory.INPUTSOURCE_DTMB) ||
                        category.equals(EnumInputSourceCategory.INPUTSOURCE_DVBT) ||
                        category.equals(EnumInputSourceCategory.INPUTSOURCE_DVBC) ||
                        category.equals(EnumInputSourceCategory.INPUTSOURCE_ATSC)) &&
                        (curChannel.serviceType == EnumChannelType.CHANNEL_TYPE_AUDIO
                                || curChannel.serviceType == EnumChannelType.CHANNEL_TYPE_DATA)) {
                    // The string is looked up by the service type's enum name, for example
                    // CHANNEL_TYPE_AUDIO.
                    mTextNoSignal.setText(CommonUtil.convertResIdtoString(getActivity(),
                            curChannel.serviceType.name()));
                }
            }
        } else
            mTextNoSignal.setText(CommonUtil.convertResIdtoString(getActivity(),
                    mSignalStatus.name()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button:
            // If either lock API is still null, the check is skipped and the attempt is reported
            // as a wrong password.
            if (mSystemLockApi != null && mChannelLockApi != null) {
                try {
                    // Checks against the hotel master lock. On success it requests a temporary
                    // unlock, and the break skips the error message.
                    if (mSystemLockApi
                            .eventSystemLockConfirmPassword(
                                    EnumLockType.LOCK_TYPE_HOTEL_MASTER_LOCK,
                                    mEditPassword.getText().toString())) {
                        mChannelLockApi
                                .eventTVChannelsSetChannelTempUnLock(true, 0);
                        break;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Reached on a wrong password, on missing APIs, or after a RemoteException; the field
            // is then cleared for another try.
            mTextMessage
                    .setText(R.string.setting_wrong_password_msg);
            mEditPassword.setText("");
            break;
        default:
            break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
        case R.id.editText_password:
            // Only gaining focus sets the prompt; losing focus leaves the message as it was.
            if (hasFocus)
                mTextMessage.setText(R.string.channel_lock_input_password_msg);
            break;
        default:
            break;
        }
    }
}
