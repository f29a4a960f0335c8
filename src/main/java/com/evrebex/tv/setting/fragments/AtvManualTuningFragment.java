/*
 * Drives a TV settings screen for manually tuning analog channels through a remote TV service
 * reached via TvApiSDKManager. onCreate binds the service asynchronously and caches the
 * channel-number range, the video and audio standard options with their display names, and the
 * current channel. onCreateView then shows that channel's number, frequency and standards.
 * Remote-control keys are dispatched by onKeyDown and onKeyUp according to the focused row: they
 * step the channel, cycle standards, toggle AFC, start step or continuous searches, or open
 * dialogs for a typed channel number or a digit-by-digit frequency. Scan progress and completion
 * arrive through a notify listener registered between onStart and onStop. On completion the result
 * is saved to the current channel and the display is refreshed through a Handler.
 */
package com.evrebex.tv.setting.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityChannel;
import com.evrebex.tv.api.aidl.EnumAtvScanType;
import com.evrebex.tv.api.aidl.EnumAudioStandard;
import com.evrebex.tv.api.aidl.EnumVideoStandard;
import com.evrebex.tv.api.aidl.ITVApiAtvAfcAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAtvAidl;
import com.evrebex.tv.api.aidl.ITVApiTvChannelsAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.ITvNotifyListener;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.base.BaseFragment;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.util.CommonUtil;
import com.evrebex.tv.setting.widget.CustomDialog;
import com.evrebex.tv.setting.widget.CustomSwitch;
import com.evrebex.tv.setting.widget.HoloCircularProgressBar;
import com.evrebex.tv.setting.widget.spinnerwheel.AbstractWheel;
import com.evrebex.tv.setting.widget.spinnerwheel.adapters.NumericWheelAdapter;

import java.util.List;

/**
 * ATV 手动搜台
 */
public class AtvManualTuningFragment extends BaseFragment {
    private static final String TAG = "AtvManualTuningFragment";

    private ITVApiTvChannelsAidl mChannelApi;//频道服务
    private ITVApiTvAtvAidl mAtvApi; // Atv 设置服务
    /**
     * Reads and sets automatic frequency tuning; onCreateView only makes the AFC row visible when
     * this is non-null, and AFC key presses skip the service call when it is null.
     */
    private ITVApiAtvAfcAidl mAtvAfcApi;

    /**
     * audioStdOps and mAudioStdArray are parallel: index i in one names the same standard in the
     * other, and mCurAudioStdIndex points into both.
     */
    private List<EnumAudioStandard> audioStdOps; //伴音系统
    private String[] mAudioStdArray; //伴音系统ID对应的名称
    /**
     * Parallel to mVideoStdArray in the same way, indexed by mCurVideoStdIndex.
     */
    private List<EnumVideoStandard> videoStdOps;//颜色系统
    private String[] mVideoStdArray;//颜色系统ID对应的名称

    /**
     * Last standard read from or sent to the service; it is matched against the option lists by
     * enum name, not by identity.
     */
    private EnumVideoStandard eVideoStd;
    private EnumAudioStandard eAudioStd;

    /**
     * Positions in the option lists; the key handlers keep them within 0 to size-1, and lookups
     * reset them to 0 if they end up past the end of the name arrays.
     */
    private int mCurVideoStdIndex = 0;
    private int mCurAudioStdIndex = 0;
    /**
     * Local mirror of the AFC state, flipped by the arrow keys and pushed to the service.
     */
    private boolean isAfcEnabled = false;

    /**
     * Channel that stepping, retuning and saving a scan result apply to; it is clamped to
     * mMinChNum..mMaxChNum before display and used as the save target when a scan finishes.
     */
    private int mCurChannelNum = 1;  //当前频道号
    /**
     * These bounds are defaults until the service connects and reports its own range.
     */
    private int mMinChNum = 1; //最小频道号
    private int mMaxChNum = 99;  //最大频道号

    private TextView mTextChannel; //频道号
    private TextView mTextFrequency; //频率显示
    private TextView mTextColorSystem; //颜色系统显示
    private TextView mTextSoundSystem; //声音系统显示
    private View mViewAFC; //AFC 开关控件
    private CustomSwitch mSwitchAFC; //AFC 开关控件

    private HoloCircularProgressBar mCircularProgress;
    private Animation mRotateAnimation;

    /**
     * Direction of the continuous search started by a long press, or null when none is running; it
     * lets the opposite arrow key stop that search and is cleared when the service reports the
     * scan finished.
     */
    private EnumAtvScanType mManualScanningType = null;

    /**
     * Frequency as the service reports it per channel; the screen shows it divided by 1000 with
     * two decimals, and the tuner is given it multiplied by 1000, e.g. 471250 shows as 471.25.
     */
    private int mCurATVFreq; //ATV 当前频率
    /**
     * Dialog content holding the five digit wheels, inflated anew each time the frequency dialog
     * opens.
     */
    private View mFreqSettingView;
    private AbstractWheel wheelDotLeft1;
    private AbstractWheel wheelDotLeft2;
    private AbstractWheel wheelDotLeft3;
    private AbstractWheel wheelDotRight1;
    private AbstractWheel wheelDotRight2;
    private CustomDialog mFreqDialog;
    private ImageView mImgLeft3up;
    private ImageView mImgLeft2up;
    private ImageView mImgLeft1up;
    private ImageView mImgLeft3down;
    private ImageView mImgLeft2down;
    private ImageView mImgLeft1down;
    private ImageView mImgRight1up;
    private ImageView mImgRight2up;
    private ImageView mImgRight1down;
    private ImageView mImgRight2down;

    /**
     * Set when a digit key opens the frequency dialog, so initFreqSettingDialog seeds the first
     * wheel with that digit instead of splitting the current frequency.
     */
    private boolean mShowFreqDialogByNumKey = false;

    /**
     * Message asking mHandler to run refreshFreq.
     */
    private static final int MSG_REFRESH_FREQ = 1;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A linear interpolator keeps the spinning progress ring at a constant speed during a
        // continuous search.
        mRotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.circular_progress_rotate);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        //绑定API服务
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    // The callback fills in the three APIs, the channel range, the standard lists
                    // and the starting channel; each field keeps its default until the callback
                    // runs.
                    mAtvApi = iTvApiManager.getTVApiTvAtv();
                    mAtvAfcApi = iTvApiManager.getTVApiAtvAfc();
                    mChannelApi = iTvApiManager.getTVApiTvChannels();
                    if (mAtvApi != null) {
                        mMinChNum = mAtvApi.eventTvScanAtvGetMinChNum();
                        mMaxChNum = mAtvApi.eventTvScanAtvGetMaxChNum();

                        // Display names come from CommonUtil keyed by each enum name; the current
                        // standard's position is the last entry whose name matches, since the loop
                        // does not break.
                        videoStdOps = mAtvApi.eventTvScanAtvGetVideoStandardOptionsList();
                        eVideoStd = mAtvApi.eventTvScanAtvGetManualScanVideoStandard();
                        int size = videoStdOps.size();
                        mVideoStdArray = new String[size];
                        for (int i = 0; i < size; i++) {
                            EnumVideoStandard videoStandard = videoStdOps.get(i);
                            if (videoStandard.name().equals(eVideoStd.name())) {
                                mCurVideoStdIndex = i;
                            }
                            mVideoStdArray[i] = CommonUtil.convertResIdtoString(getActivity(), videoStdOps.get(i).name());
                        }

                        // Same construction for audio standards as for video standards above.
                        audioStdOps = mAtvApi.eventTvScanAtvGetAudioStandardOptionsList();
                        eAudioStd = mAtvApi.eventTvScanAtvGetManualScanAudioStandard();
                        size = audioStdOps.size();
                        mAudioStdArray = new String[size];
                        for (int i = 0; i < size; i++) {
                            EnumAudioStandard audioStandard = audioStdOps.get(i);
                            if (audioStandard.name().equals(eAudioStd.name())) {
                                mCurAudioStdIndex = i;
                            }
                            mAudioStdArray[i] = CommonUtil.convertResIdtoString(getActivity(), audioStandard.name());
                        }
                    }
                    // The LCN of the channel currently tuned becomes the starting channel number.
                    // With no channel yet, the number keeps its default.
                    if (mChannelApi != null) {
                        EntityChannel entityChannel = mChannelApi.eventTVChannelsGetChannel();
                        if (entityChannel != null) {
                            mCurChannelNum = entityChannel.LCN;
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on each start and removed again in onStop.
        TvApiSDKManager.getInstance().addNotifyHandle(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_fragment_atv_manual_tuning, container, false);

        mTextChannel = (TextView) v.findViewById(R.id.edit_channel);
        mTextFrequency = (TextView) v.findViewById(R.id.edit_frequency);
        mTextColorSystem = (TextView) v.findViewById(R.id.text_color_system);
        mTextSoundSystem = (TextView) v.findViewById(R.id.text_sound_system);
        mViewAFC = v.findViewById(R.id.atv_afc);
        mSwitchAFC = (CustomSwitch) v.findViewById(R.id.switch_afc);

        mCircularProgress = (HoloCircularProgressBar)v.findViewById(R.id.circular_progress_frequency);

        // Clamps the starting channel into range, e.g. LCN 120 with a maximum of 99 becomes 99,
        // and LCN 0 with a minimum of 1 becomes 1.
        if (mCurChannelNum > mMaxChNum) {
            mCurChannelNum = mMaxChNum;
        } else if (mCurChannelNum < mMinChNum) {
            mCurChannelNum = mMinChNum;
        }
        // Tunes the service to that channel and fills in the frequency and standard labels.
        refreshChannelInfo(mCurChannelNum);

        try {
            if (mAtvAfcApi != null) {
                isAfcEnabled = mAtvAfcApi.eventTVScanATVIsAutoFrequencyTuningEnabled();
                mViewAFC.setVisibility(View.VISIBLE);
                mSwitchAFC.setChecked(isAfcEnabled);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // This dialog is shared by the frequency editor and the out-of-range message that
        // freqListener shows inside it.
        mFreqDialog = CustomDialog.getInstance(getActivity());

        return v;
    }

    /**
     * Builds the five-digit frequency editor: wheels left3, left2, left1, right1 and right2 hold
     * the digits of mCurATVFreq at the 100000, 10000, 1000, 100 and 10 places, which is three
     * digits before the shown decimal point and two after.
     */
    private void initFreqSettingDialog(int digit) {
        mFreqSettingView = View.inflate(getActivity(), R.layout.channel_frequency_setting, null);

        wheelDotLeft1 = (AbstractWheel) mFreqSettingView.findViewById(R.id.wheel_dotLeft1);
        wheelDotLeft2 = (AbstractWheel) mFreqSettingView.findViewById(R.id.wheel_dotLeft2);
        wheelDotLeft3 = (AbstractWheel) mFreqSettingView.findViewById(R.id.wheel_dotLeft3);
        wheelDotRight1 = (AbstractWheel) mFreqSettingView.findViewById(R.id.wheel_dotRight1);
        wheelDotRight2 = (AbstractWheel) mFreqSettingView.findViewById(R.id.wheel_dotRight2);
        mImgLeft3up = (ImageView) mFreqSettingView.findViewById(R.id.icon_dotLeft3_inc);
        mImgLeft3down = (ImageView) mFreqSettingView.findViewById(R.id.icon_dotLeft3_desc);
        mImgLeft2up = (ImageView) mFreqSettingView.findViewById(R.id.icon_dotLeft2_inc);
        mImgLeft2down = (ImageView) mFreqSettingView.findViewById(R.id.icon_dotLeft2_desc);
        mImgLeft1up = (ImageView) mFreqSettingView.findViewById(R.id.icon_dotLeft1_inc);
        mImgLeft1down = (ImageView) mFreqSettingView.findViewById(R.id.icon_dotLeft1_desc);
        mImgRight1up = (ImageView) mFreqSettingView.findViewById(R.id.icon_dotRight1_inc);
        mImgRight1down = (ImageView) mFreqSettingView.findViewById(R.id.icon_dotRight1_desc);
        mImgRight2up = (ImageView) mFreqSettingView.findViewById(R.id.icon_dotRight2_inc);
        mImgRight2down = (ImageView) mFreqSettingView.findViewById(R.id.icon_dotRight2_desc);

        // One adapter offering digits 0 to 9 is shared by all five wheels.
        NumericWheelAdapter adapter = new NumericWheelAdapter(getActivity(), 0, 9, "%d");
        adapter.setItemResource(R.layout.wheel_text_freq_setting);
        adapter.setItemTextResource(R.id.text_freq_setting);

        wheelDotLeft1.setViewAdapter(adapter);
        wheelDotLeft1.setOnKeyListener(freqListener);
        wheelDotLeft1.setOnFocusChangeListener(focusListener);
        wheelDotLeft2.setViewAdapter(adapter);
        wheelDotLeft2.setOnKeyListener(freqListener);
        wheelDotLeft2.setOnFocusChangeListener(focusListener);
        wheelDotLeft3.setViewAdapter(adapter);
        wheelDotLeft3.setOnKeyListener(freqListener);
        wheelDotLeft3.setOnFocusChangeListener(focusListener);
        wheelDotRight1.setViewAdapter(adapter);
        wheelDotRight1.setOnKeyListener(freqListener);
        wheelDotRight1.setOnFocusChangeListener(focusListener);
        wheelDotRight2.setViewAdapter(adapter);
        wheelDotRight2.setOnKeyListener(freqListener);
        wheelDotRight2.setOnFocusChangeListener(focusListener);

        // Opened by a digit key: only the first wheel is set, focus moves to the second, and that
        // wheel's arrows are made visible directly.
        if (mShowFreqDialogByNumKey) {
            wheelDotLeft3.setCurrentItem(digit);
            wheelDotLeft2.requestFocus();
            mImgLeft2up.setVisibility(View.VISIBLE);
            mImgLeft2down.setVisibility(View.VISIBLE);
        } else {
            // Splits the current frequency into digits, e.g. 471250 gives 4, 7, 1, 2 and 5; the
            // units place is dropped, so editing rounds down to a multiple of 10.
            wheelDotLeft3.setCurrentItem(mCurATVFreq / 100000);
            wheelDotLeft2.setCurrentItem((mCurATVFreq % 100000) / 10000);
            wheelDotLeft1.setCurrentItem((mCurATVFreq % 100000 % 10000) / 1000);
            wheelDotRight1.setCurrentItem((mCurATVFreq % 100000 % 10000 % 1000) / 100);
            wheelDotRight2.setCurrentItem((mCurATVFreq % 100000 % 10000 % 1000 % 100) / 10);
        }

        // Reset so that the next opening via the OK key starts from the current frequency again.
        mShowFreqDialogByNumKey = false;
    }

    /**
     * Rereads the service's manual-scan audio standard and returns the position of its first name
     * match in audioStdOps, or 0 when nothing matches.
     */
    private int getCurAudioStdIndex() throws RemoteException {
        int audioIndex = 0;

        eAudioStd = mAtvApi.eventTvScanAtvGetManualScanAudioStandard();
        for (int i = 0; i < audioStdOps.size(); i++) {
            EnumAudioStandard audioStandard = audioStdOps.get(i);
            if (audioStandard.name().equals(eAudioStd.name())) {
                audioIndex = i;
                break;
            }
        }

        if (audioIndex >= audioStdOps.size()) {
            audioIndex = 0;
        }

        return audioIndex;
    }

    /**
     * Same lookup as getCurAudioStdIndex for the video standard, returning 0 when no option
     * matches.
     */
    private int getCurVideoStdIndex() throws RemoteException {
        int videoIndex = 0;

        eVideoStd = mAtvApi.eventTvScanAtvGetManualScanVideoStandard();
        for (int i = 0; i < videoStdOps.size(); i++) {
            EnumVideoStandard videoStandard = videoStdOps.get(i);
            if (videoStandard.name().equals(eVideoStd.name())) {
                videoIndex = i;
                break;
            }
        }

        if (videoIndex >= videoStdOps.size()) {
            videoIndex = 0;
        }

        return videoIndex;
    }

    /**
     * Shows channelLcn, tunes the service to that LCN, then reads its stored frequency, applies it
     * to the tuner, and shows the service's current standards.
     */
    void refreshChannelInfo(int channelLcn) {
        mTextChannel.setText(String.valueOf(channelLcn));

        try {
            mChannelApi.eventTVChannelsTuneChannelByLcn(channelLcn, -1);

            // The per-channel frequency is written back multiplied by 1000, and the label shows it
            // divided by 1000, matching the scaling used everywhere else here.
            mCurATVFreq = mAtvApi.eventTvScanAtvGetFrequencyByChannel(channelLcn);
            mAtvApi.eventTvScanAtvSetFrequency(mCurATVFreq * 1000);
            float tmp = mCurATVFreq / 1000f;
            mTextFrequency.setText(String.format("%.2f", tmp));

            //获取颜色制式
            eVideoStd = mAtvApi.eventTvScanAtvGetManualScanVideoStandard();
            // If no option matches, the previous index is kept; with duplicates, the last match
            // wins.
            int size = videoStdOps.size();
            for (int i = 0; i < size; i++) {
                EnumVideoStandard videoStandard = videoStdOps.get(i);
                if (videoStandard.name().equals(eVideoStd.name())) {
                    mCurVideoStdIndex = i;
                }
            }

            //获取伴音制式
            eAudioStd = mAtvApi.eventTvScanAtvGetManualScanAudioStandard();
            size = audioStdOps.size();
            for (int i = 0; i < size; i++) {
                EnumAudioStandard audioStandard = audioStdOps.get(i);
                if (audioStandard.name().equals(eAudioStd.name())) {
                    mCurAudioStdIndex = i;
                }
            }

            // Guards the name-array reads below against an index left over from a longer list.
            if (mCurVideoStdIndex >= mVideoStdArray.length) {
                mCurVideoStdIndex = 0;
            }

            if (mCurAudioStdIndex >= mAudioStdArray.length) {
                mCurAudioStdIndex = 0;
            }

            mTextColorSystem.setText(mVideoStdArray[mCurVideoStdIndex]);
            mTextSoundSystem.setText(mAudioStdArray[mCurAudioStdIndex]);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after a scan finishes. It reloads the channel the service now reports and shows its
     * number unless the LCN is 0. It then refreshes the frequency and both standards through the
     * first-match lookups. mCurChannelNum takes the reported LCN even when that is 0.
     */
    void refreshFreq() {
        try {
            EntityChannel entityChannel = mChannelApi.eventTVChannelsGetChannel();
            if (entityChannel != null) {
                mCurChannelNum = entityChannel.LCN;
                if (mCurChannelNum != 0) {
                    mTextChannel.setText(String.valueOf(entityChannel.LCN));
                }
                // Retunes to the stored frequency of the reported channel, using the same
                // times-1000 and divide-by-1000 scaling as refreshChannelInfo.
                mCurATVFreq = mAtvApi.eventTvScanAtvGetFrequencyByChannel(entityChannel.LCN);
                mAtvApi.eventTvScanAtvSetFrequency(mCurATVFreq * 1000);
                float tmp = mCurATVFreq / 1000f;
                mTextFrequency.setText(String.format("%.2f", tmp));

                mCurAudioStdIndex = getCurAudioStdIndex();
                mTextSoundSystem.setText(mAudioStdArray[mCurAudioStdIndex]);

                mCurVideoStdIndex = getCurVideoStdIndex();
                mTextColorSystem.setText(mVideoStdArray[mCurVideoStdIndex]);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        try {
            // A running scan is stopped when the screen stops, and the listener registered in
            // onStart is removed.
            if (mAtvApi.eventTvScanAtvIsScanning()) {
                mAtvApi.eventTvScanAtvStopScan();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        TvApiSDKManager.getInstance().removeNotifyHandle(listener);
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no focused view, only the BACK handling below runs.
        View focusView = getActivity().getWindow().getCurrentFocus();
        if (focusView != null) {
            switch (focusView.getId()) {
                case R.id.atv_afc:
                    // Either arrow flips AFC; the switch shows the new local value before the
                    // service is told.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        isAfcEnabled = isAfcEnabled ? false : true;
                        mSwitchAFC.setChecked(isAfcEnabled);
                        try {
                            if (mAtvAfcApi != null) {
                                mAtvAfcApi.eventTVScanATVSetAutoFrequencyTuningEnable(isAfcEnabled);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case R.id.atv_channel:
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        showChNumInputDialog();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Stepping stops at the range ends without wrapping, and each step retunes
                        // through refreshChannelInfo.
                        if (mCurChannelNum > mMinChNum) {
                            mCurChannelNum--;
                            refreshChannelInfo(mCurChannelNum);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (mCurChannelNum < mMaxChNum) {
                            mCurChannelNum++;
                            refreshChannelInfo(mCurChannelNum);
                        }
                    }
                    break;

                case R.id.atv_color_system:
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // The index moves without wrapping; the new standard is shown first and
                        // then sent to the service as the manual-scan video standard.
                        if (mCurVideoStdIndex > 0) {
                            mCurVideoStdIndex--;
                            eVideoStd = videoStdOps.get(mCurVideoStdIndex);
                            mTextColorSystem.setText(mVideoStdArray[mCurVideoStdIndex]);
                            try {
                                mAtvApi.eventTvScanAtvSetManualScanVideoStandard(eVideoStd);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (mCurVideoStdIndex < (videoStdOps.size() - 1)) {
                            mCurVideoStdIndex++;
                            eVideoStd = videoStdOps.get(mCurVideoStdIndex);
                            mTextColorSystem.setText(mVideoStdArray[mCurVideoStdIndex]);
                            try {
                                mAtvApi.eventTvScanAtvSetManualScanVideoStandard(eVideoStd);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                case R.id.atv_sound_system:
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Same non-wrapping step as the color system, sent as the manual-scan
                        // audio standard.
                        if (mCurAudioStdIndex > 0) {
                            mCurAudioStdIndex--;
                            eAudioStd = audioStdOps.get(mCurAudioStdIndex);
                            mTextSoundSystem.setText(mAudioStdArray[mCurAudioStdIndex]);
                            try {
                                mAtvApi.eventTvScanAtvSetManualScanAudioStandard(eAudioStd);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (mCurAudioStdIndex < (audioStdOps.size() - 1)) {
                            mCurAudioStdIndex++;
                            eAudioStd = audioStdOps.get(mCurAudioStdIndex);
                            mTextSoundSystem.setText(mAudioStdArray[mCurAudioStdIndex]);
                            try {
                                mAtvApi.eventTvScanAtvSetManualScanAudioStandard(eAudioStd);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                case R.id.atv_frequency:
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        // The config property gates the editor; "1" is also the value passed as
                        // the default.
                        String showDialog = MenuConfigManager.getInstance().getProperty("enable_set_freq_atv_manual_scan", "1");
                        if (showDialog.equals("1")) {
                            showFreqSettingDialog(0);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        try {
                            if (mAtvApi != null) {
                                // While a search runs, only the opposite direction acts: LEFT
                                // stops a PLUS search, and LEFT during a MINUS search does
                                // nothing, so holding the key keeps the search going.
                                if (mAtvApi.eventTvScanAtvIsScanning()) {
                                    if (mManualScanningType != null && mManualScanningType == EnumAtvScanType.TV_SCAN_MANUAL_SEARCH_PLUS) {
                                        mAtvApi.eventTvScanAtvStopScan();
                                        // After stopping, both arrow drawables return to their
                                        // normal state.
                                        mTextFrequency.setCompoundDrawablesWithIntrinsicBounds(R.drawable.channel_freq_dec_normal_hor, 0, R.drawable.channel_freq_inc_normal_hor, 0);
                                    }
                                } else {
                                    // Highlights the left arrow while the key is down.
                                    mTextFrequency.setCompoundDrawablesWithIntrinsicBounds(R.drawable.channel_freq_dec_focus_hor, 0, R.drawable.channel_freq_inc_normal_hor, 0);

                                    // 长按时显示进度, 达到阈值后开始搜索
                                    int count = event.getRepeatCount();
                                    // Repeat counts from 5 to 20 fill the ring: count 5 gives 0,
                                    // 12 gives about 0.47, and 20 gives 1.0. At 20 the ring spins
                                    // and a MINUS search starts, and later repeats fall into the
                                    // scanning branch above.
                                    if (count >= 5) {
                                        mCircularProgress.setVisibility(View.VISIBLE);
                                        mCircularProgress.setProgress((count - 5) / 15f);
                                        if (count >= 20) {
                                            Log.d(TAG, "TV_SCAN_MANUAL_SEARCH_MINUS ...");
                                            mCircularProgress.startAnimation(mRotateAnimation);
                                            mManualScanningType = EnumAtvScanType.TV_SCAN_MANUAL_SEARCH_MINUS;
                                            mAtvApi.eventTvScanAtvStartScan(EnumAtvScanType.TV_SCAN_MANUAL_SEARCH_MINUS);
                                        }
                                    }
                                }
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        try {
                            if (mAtvApi != null) {
                                // Mirror of the LEFT case: RIGHT stops only a MINUS search and
                                // ignores a running PLUS search.
                                if (mAtvApi.eventTvScanAtvIsScanning()) {
                                    if (mManualScanningType != null && mManualScanningType == EnumAtvScanType.TV_SCAN_MANUAL_SEARCH_MINUS) {
                                        mAtvApi.eventTvScanAtvStopScan();
                                        mTextFrequency.setCompoundDrawablesWithIntrinsicBounds(R.drawable.channel_freq_dec_normal_hor, 0, R.drawable.channel_freq_inc_normal_hor, 0);
                                    }
                                } else {
                                    mTextFrequency.setCompoundDrawablesWithIntrinsicBounds(R.drawable.channel_freq_dec_normal_hor, 0, R.drawable.channel_freq_inc_focus_hor, 0);

                                    int count = event.getRepeatCount();
                                    // Same long-press thresholds as LEFT, ending in a PLUS search
                                    // at repeat count 20.
                                    if (count >= 5) {
                                        mCircularProgress.setVisibility(View.VISIBLE);
                                        mCircularProgress.setProgress((count - 5) / 15f);
                                        if (count >= 20) {
                                            Log.d(TAG, "TV_SCAN_MANUAL_SEARCH_PLUS ...");
                                            mCircularProgress.startAnimation(mRotateAnimation);
                                            mManualScanningType = EnumAtvScanType.TV_SCAN_MANUAL_SEARCH_PLUS;
                                            mAtvApi.eventTvScanAtvStartScan(EnumAtvScanType.TV_SCAN_MANUAL_SEARCH_PLUS);
                                        }
                                    }
                                }
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else if ( (keyCode >= KeyEvent.KEYCODE_0) && (keyCode <= KeyEvent.KEYCODE_9) ){
                        String showDialog = MenuConfigManager.getInstance().getProperty("enable_set_freq_atv_manual_scan", "1");
                        if (showDialog.equals("1")) {
                            mShowFreqDialogByNumKey = true;
                            int digit = keyCode - KeyEvent.KEYCODE_0;
                            showFreqSettingDialog(digit);
                        }
                    }
                    break;
            }
        }

        switch (keyCode) {
            // BACK stops any running scan before the base class handles the key.
            case KeyEvent.KEYCODE_BACK:
                try {
                    if (mAtvApi.eventTvScanAtvIsScanning()) {
                        mAtvApi.eventTvScanAtvStopScan();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        View focusView = getActivity().getWindow().getCurrentFocus();
        if (focusView != null) {
            switch (focusView.getId()) {
                case R.id.atv_frequency:
                    try {
                        // 短按左右键按步进搜索
                        if (event.getRepeatCount() == 0 && !mAtvApi.eventTvScanAtvIsScanning()) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                                if (mAtvApi != null) {
                                    Log.d(TAG, "TV_SCAN_MANUAL_STEP_MINUS ...");
                                    mAtvApi.eventTvScanAtvStartScan(EnumAtvScanType.TV_SCAN_MANUAL_STEP_MINUS);
                                }
                                ret = true;
                            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                if (mAtvApi != null) {
                                    Log.d(TAG, "TV_SCAN_MANUAL_STEP_PLUS ...");
                                    mAtvApi.eventTvScanAtvStartScan(EnumAtvScanType.TV_SCAN_MANUAL_STEP_PLUS);
                                }
                                ret = true;
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        if (!ret) {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

    /**
     * Runs refreshFreq on the looper of the thread that created the fragment; the scan-finished
     * callback posts here instead of calling it directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_FREQ:
                    refreshFreq();
                    break;
            }
        }
    };

    /**
     * Shows the up and down arrows only beside the wheel that holds focus, hiding them when focus
     * leaves.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int show = hasFocus ? View.VISIBLE : View.INVISIBLE;
            switch (v.getId()) {
                case R.id.wheel_dotLeft3:
                    mImgLeft3up.setVisibility(show);
                    mImgLeft3down.setVisibility(show);
                    break;
                case R.id.wheel_dotLeft2:
                    mImgLeft2up.setVisibility(show);
                    mImgLeft2down.setVisibility(show);
                    break;
                case R.id.wheel_dotLeft1:
                    mImgLeft1up.setVisibility(show);
                    mImgLeft1down.setVisibility(show);
                    break;
                case R.id.wheel_dotRight1:
                    mImgRight1up.setVisibility(show);
                    mImgRight1down.setVisibility(show);
                    break;
                case R.id.wheel_dotRight2:
                    mImgRight2up.setVisibility(show);
                    mImgRight2down.setVisibility(show);
                    break;
            }
        }
    };

    /**
     * Handles keys inside the frequency editor on ACTION_DOWN only. Each wheel knows its
     * right-hand neighbour for digit entry, and the rightmost wheel points to itself.
     */
    View.OnKeyListener freqListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean ret = false;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // These starting values apply when the key comes from a view that is not one of
                // the five wheels.
                AbstractWheel wheel = wheelDotLeft3, nextFocus = wheelDotLeft2;
                switch (v.getId()) {
                    case R.id.wheel_dotLeft3:
                        nextFocus = wheelDotLeft2;
                        wheel = wheelDotLeft3;
                        break;
                    case R.id.wheel_dotLeft2:
                        nextFocus = wheelDotLeft1;
                        wheel = wheelDotLeft2;
                        break;
                    case R.id.wheel_dotLeft1:
                        nextFocus = wheelDotRight1;
                        wheel = wheelDotLeft1;
                        break;
                    case R.id.wheel_dotRight1:
                        nextFocus = wheelDotRight2;
                        wheel = wheelDotRight1;
                        break;
                    case R.id.wheel_dotRight2:
                        nextFocus = wheelDotRight2;
                        wheel = wheelDotRight2;
                        break;
                }

                switch (keyCode) {
                    // Up and down rotate only the wheel that received the key by one digit.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        ret = true;
                        wheel.setNextItem(true);
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        ret = true;
                        wheel.setNextItem(false);
                        break;

                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER: //OK
                        ret = true;
                        try {
                            // Rebuilds the frequency from the wheels, e.g. 4, 7, 1, 2 and 5 give
                            // 471250, shown as 471.25.
                            int freq = wheelDotLeft3.getCurrentItem() * 100000 + wheelDotLeft2.getCurrentItem() * 10000 + wheelDotLeft1.getCurrentItem() * 1000 +  wheelDotRight1.getCurrentItem() * 100 +  wheelDotRight2.getCurrentItem() * 10;
                            mAtvApi.eventTvScanAtvSetFrequency(freq * 1000);

                            float tmp = freq / 1000f;
                            // For a value below 44 or above 870, the range message is shown and
                            // the break skips dismiss, so the editor stays open; e.g. 9, 0, 0, 0,
                            // 0 gives 900.00.
                            if (tmp < 44 || tmp > 870) {
                                String msg = String.format(getString(R.string.channel_wrong_atv_frequency_msg), 44, 870);
                                mFreqDialog.withMessage(msg);
                                break;
                            }
                            mTextFrequency.setText(String.format("%.2f", tmp));
                        } catch (RemoteException e1) {
                            e1.printStackTrace();
                        }
                        mFreqDialog.dismiss();
                        break;
                    default:
                        // KEYCODE_0 to KEYCODE_9 are the ten digit keys; the resulting digit
                        // 0..9 matches the wheel adapter range.
                        if ( (keyCode >= KeyEvent.KEYCODE_0) && (keyCode <= KeyEvent.KEYCODE_9) ) {
                            ret = true;
                            int digit = keyCode - KeyEvent.KEYCODE_0;
                            wheel.setCurrentItem(digit);
                            // Focus then moves right so that digits can be typed in sequence; on
                            // the last wheel it stays put.
                            nextFocus.requestFocus();
                        }
                        break;
                }
            }
            return ret;
        }
    };

    /**
     * Receives service notifications by action name; only scanning progress and scan finished are
     * handled, and other actions are ignored.
     */
    ITvNotifyListener listener = new ITvNotifyListener() {
        @Override
        public void onTvNotify(String action, final Bundle bundle) {
            switch (action) {
                case "notifyTvScanAtvScanningProgressUpdate":
                    // View work is posted to the UI thread and isAdded is rechecked there, since
                    // the fragment may have been detached by the time the runnable runs.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null && isAdded()) {
                                    if(mTextFrequency != null) {
                                        int freq = bundle.getInt("frequency");
                                        float tmp = freq / 1000f;
                                        mTextFrequency.setText(String.format("%.2f", tmp));
                                        // Keeping mCurATVFreq in step means a frequency editor
                                        // opened after the search starts from the last reported
                                        // frequency.
                                        mCurATVFreq = bundle.getInt("frequency");
                                    }
                                }
                            }
                        });
                    }
                    break;

                case "notifyTvScanAtvScanFinished":
                    // Cleared so the arrow keys no longer treat a continuous search as running.
                    mManualScanningType = null;
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null && isAdded()) {
                                    // Resets the arrows and hides the stopped progress ring.
                                    mTextFrequency.setCompoundDrawablesWithIntrinsicBounds(R.drawable.channel_freq_dec_normal_hor, 0, R.drawable.channel_freq_inc_normal_hor, 0);
                                    mCircularProgress.clearAnimation();
                                    mCircularProgress.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }

                    try {
                        // The scan result is saved into the channel currently shown on screen, and
                        // refreshFreq then reloads that state from the service through the
                        // handler.
                        mAtvApi.eventTvScanAtvSaveManualScanResultToChannel(mCurChannelNum);
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    }

                    mHandler.sendEmptyMessage(MSG_REFRESH_FREQ);
                    break;
            }
        }
    };

    /**
     * Rebuilds the wheels, then reuses mFreqDialog with the frequency title and a null message,
     * clearing any range error that freqListener left on it.
     */
    private void showFreqSettingDialog(int digit) {
        initFreqSettingDialog(digit);
        mFreqDialog.withTitle(getString(R.string.channel_frequency_setting))
                .withMessage(null)
                .setCustomView(mFreqSettingView, getActivity())
                .show();
    }

    /**
     * Asks for a channel number in a numeric EditText whose hint shows the valid range; Cancel
     * does nothing, and OK applies the value.
     */
    private void showChNumInputDialog() {
        final EditText editChannelNum = new EditText(getActivity());
        editChannelNum.setFocusable(true);
        editChannelNum.requestFocus();
        editChannelNum.setHint(mMinChNum + " ~ " + mMaxChNum);
        editChannelNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        final CustomDialog dialog = CustomDialog.getInstance(getActivity());
        dialog.withTitle(getString(R.string.channel_scan_manual))
                .withMessage(getString(R.string.channel_scan_input_channel_num_msg))
                .withMessageColor(getResources().getColor(R.color.item_color_orange))
                .setCustomView(editChannelNum, getActivity())
                .setButton1(getString(R.string.cancel), null)
                .setButton2(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input keeps the current number; text that fails to parse, such as
                        // a value too large for an int, falls back to the minimum.
                        if (editChannelNum.getText().length() > 0) {
                            try {
                                mCurChannelNum = Integer.parseInt(editChannelNum.getText().toString());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                mCurChannelNum = mMinChNum;
                            }
                        }
                        // The value is then clamped, e.g. with a range of 1 to 99, typing 150
                        // gives 99 and typing 0 gives 1, before the screen retunes to it.
                        if (mCurChannelNum > mMaxChNum) {
                            mCurChannelNum = mMaxChNum;
                        } else if (mCurChannelNum < mMinChNum) {
                            mCurChannelNum = mMinChNum;
                        }
                        refreshChannelInfo(mCurChannelNum);
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
