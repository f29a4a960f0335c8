/*
 * Hosts the full-screen TV view: it binds the remote TV service, routes remote-control keys to
 * channel changes or to overlay fragments, and polls the signal state to show a no-signal
 * fragment. onCreate binds the service through TvApiSDKManager and caches each sub-API in a field;
 * later code tests those fields for null because the binding completes asynchronously and
 * relClassObj clears them again. Fragments are shown through the shared TvFragmentManager
 * singleton, and most key paths clear its stack before showing one. A Handler created on the main
 * thread carries work from service notifications, broadcasts and timers. System properties hold
 * the current and last input-source ids between launches.
 */
package com.evrebex.tv.setting;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evrebex.android.common.util.StringUtils;
import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityChannel;
import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EntityResolution;
import com.evrebex.tv.api.aidl.EnumAudioStandard;
import com.evrebex.tv.api.aidl.EnumChannelType;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.EnumProgramChangeType;
import com.evrebex.tv.api.aidl.EnumSignalStatus;
import com.evrebex.tv.api.aidl.EnumVideoStandard;
import com.evrebex.tv.api.aidl.ITVApiDtvSubtitleAidl;
import com.evrebex.tv.api.aidl.ITVApiScreenFreezeAidl;
import com.evrebex.tv.api.aidl.ITVApiScreenWindowAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemBacklightAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemCecAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemPropertiesAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemSignalAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAntennaTypeAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAtscAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAtvAidl;
import com.evrebex.tv.api.aidl.ITVApiTvChannelsAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDtmbAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDvbcAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDvbtAidl;
import com.evrebex.tv.api.aidl.ITVApiTvTeletextAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.ITvNotifyListener;
import com.evrebex.tv.setting.base.BaseActivity;
import com.evrebex.tv.setting.base.BaseFragment;
import com.evrebex.tv.setting.controller.ChannelSearchManager;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.controller.TvTimerManager;
import com.evrebex.tv.setting.element.TextPCAutoAdjust;
import com.evrebex.tv.setting.fragments.AtvManualTuningFragment;
import com.evrebex.tv.setting.fragments.AudioLanguageFragment;
import com.evrebex.tv.setting.fragments.AutoTuneFragment;
import com.evrebex.tv.setting.fragments.CaptionFragment;
import com.evrebex.tv.setting.fragments.ChannelListFragment;
import com.evrebex.tv.setting.fragments.DtvManualTuningSettingFragment;
import com.evrebex.tv.setting.fragments.EPGFragment1D;
import com.evrebex.tv.setting.fragments.EPGFragment2D;
import com.evrebex.tv.setting.fragments.MainMenuFragment;
import com.evrebex.tv.setting.fragments.NicamFragment;
import com.evrebex.tv.setting.fragments.NumberFragment;
import com.evrebex.tv.setting.fragments.PVRTimeShiftFragment;
import com.evrebex.tv.setting.fragments.ScanSettingFragment;
import com.evrebex.tv.setting.fragments.SearchChannelFragment;
import com.evrebex.tv.setting.fragments.SubtitleLanguageFragment;
import com.evrebex.tv.setting.fragments.TVInfoFragment;
import com.evrebex.tv.setting.fragments.WaitingFragment;
import com.evrebex.tv.setting.fragments.WarningFragment;
import com.evrebex.tv.setting.fragments.ZoomFragment;
import com.evrebex.tv.setting.fragments.nosignal.NoSignalProxy;
import com.evrebex.tv.setting.util.CommonUtil;
import com.evrebex.tv.setting.util.Constants;
import com.evrebex.tv.setting.util.CustomerUtil;
import com.evrebex.tv.setting.util.FragmentAliasHelper;
import com.evrebex.tv.setting.widget.CustomDialog;
import com.hisilicon.android.tvapi.HitvManager;
import com.hisilicon.dtv.DTV;
import com.hisilicon.dtv.play.Player;
import com.hisilicon.dtv.play.PlayerManager;

import java.util.List;

/**
 * TvSetting主界面
 */
public class TvSettingActivity extends BaseActivity implements BaseFragment.OnFragmentTransactionListener,
        AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = TvSettingActivity.class.getSimpleName();
    /**
     * The actions below are either listened for by TvSettingReceiver or hotkeyReceiver, broadcast
     * by this activity, or compared with the launch intent's action in MSG_INIT_INFO.
     */
    public static final String ACTION_CLOSE_FREEZE = "com.evrebex.intent.action.CLOSE_FREEZE";
    private static final String ACTION_GO_TO_ANDROID = "com.evrebex.intent.action.GO_TO_ANDROID";
    private static final String ACTION_CLOSE_FRAGMENT = "com.evrebex.intent.action.CLOSE_FRAGMENT";
    private static final String ACTION_CLOSE_SHORTCUT = "com.evrebex.intent.action.CLOSE_SHORTCUT";
    private static final String ACTION_SWITCH_TOUCH = "com.evrebex.intent.action.switch.touch";
    private static final String ACTION_CONTROL_NO_SIGNAL = "com.evrebex.intent.action_CONTROL_NO_SIGNAL";
    private static final String ACTION_SETTING_MENU = "com.evrebex.settingmenu.SettingMenuActivity";
    /**
     * Boolean extra of ACTION_CONTROL_NO_SIGNAL; when the extra is absent it reads as true, which
     * keeps the no-signal polling on.
     */
    private static final String KEY_CONTROL = "key_no_signal";
    /**
     * Every reader here uses SystemProperties.getInt with -1 as fallback and compares the value
     * with ANDROID_SOURCE, 10 or 12 to classify the current source.
     */
    public static final String KEY_TV_INPUT_SOURCE_ID = "persist.sys.tv_source_id";
    /**
     * Written by saveLastChannel in onPause and reset to -1 by clearLastChannel; onTvShowing
     * switches back to it when the service reports the Android source.
     */
    private static final String PROPERTY_LAST_TV_SOURCE_ID = "sys.last.tv.source";
    /**
     * Int extras of the launch intent; onTvShowing switches to whichever is positive and not
     * ANDROID_SOURCE, trying inputSourceId first. Both are read with getIntExtra, so the name key
     * also carries a number.
     */
    private static final String KEY_INPUT_SOURCE_ID = "inputSourceId";
    private static final String KEY_INPUT_SOURCE_NAME = "SourceName";
    /**
     * Action of every broadcast built by sendBroad2McuSer.
     */
    private static final String McuAction = "com.seewo.TvSettingA2Mcu";
    /**
     * Boolean property read in onPause and onStop; onStop uses it to force the window mute and
     * then writes it back to false.
     */
    private static final String PROPERTY_UWSD_STOP_TV = "sys.uwsd.stoptv";

    /** 切换到android的inputsource id */
    private static final int ANDROID_SOURCE = 13;

    /**
     * what codes for mHandler. MSG_INIT_TIMEOUT is sent by mTimeOutRunnable 15 s after onCreate
     * unless MSG_INIT_OK has removed that runnable first.
     */
    private static final int MSG_INIT_OK = 0;
    private static final int MSG_INIT_TIMEOUT = -1;
    private static final int MSG_INIT_INFO = 1;
    private static final int MSG_RESUME_SCAN_CONFIRM_DIALOG = 2;
    private static final int MSG_FREEZE_STATUS_CHANGED = 3;
    private static final int MSG_EASY_NOTE_RUN = 4;
    private static final int MSG_HOTKEY_GET = 5;
    private static final int MSG_CHANNEL_SCAN_FINISH = 6;
    /**
     * Plugin URI handed to DTV.getInstance in initSurfaceView.
     */
    private static final String DTV_PLUGIN_NAME = "dtv-live://plugin.libhidtv_multiroom_plugin.libhidtv_plugin.libhipvr_plugin";
    /**
     * Registered in onCreate through registerBroRec and unregistered in onDestroy, so it also
     * receives broadcasts while another activity is in front. The shutdown action sets noshutdown
     * to false, which makes onStop release references.
     */
    public BroadcastReceiver hotkeyReceiver = new BroadcastReceiver() {
        // Only these two actions change state. The media-eject action also registered in
        // registerBroRec reaches this method but matches neither check, so it has no effect.
        private static  final String hokeyBroadcast = "seewo.intent.action.KEY_GET";
        private static  final String ShutDownBroadcast = "android.intent.action.ACTION_SHUTDOWN";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int flag = intent.getFlags();
            Log.i(TAG, "Jacon_Li BroadcastReceiver that is " + action + flag);
            // A pending MSG_HOTKEY_GET is removed first, so a quick series of hotkey broadcasts is
            // handled once.
            if(action.equals(hokeyBroadcast)) {
                mHandler.removeMessages(MSG_HOTKEY_GET);
                mHandler.sendEmptyMessage(MSG_HOTKEY_GET);
                Log.i(TAG, "Jacon_Li sendEmptyMessage MSG_HOTKEY_GET !");
            }

            if(action.equals(ShutDownBroadcast)) {
                noshutdown = false;
                Log.i(TAG, "Jacon_Li ShutDownBroadcast get !");
            }
        }
    };
    /**
     * Static, so it outlives the activity instance: onTvShowing sets it from the launch intent's
     * extra, and MSG_INIT_OK reads it to decide whether onTvShowing runs a second time after
     * initialisation.
     */
    private static boolean isLauncherGoToTv = false;

    private TvFragmentManager mTvFragmentManager;
    private RelativeLayout mLoadingBar;
    /**
     * Remote sub-APIs assigned in onCreate's OnConnected. All stay null until the service connects
     * and become null again after relClassObj, which is why callers test them before use.
     */
    private ITVApiSystemInputSourceAidl mSourceApi;
    private ITVApiTvChannelsAidl mChannelsApi;
    private ITVApiTvAntennaTypeAidl mAntennaTypeApi;
    private ITVApiTvAtvAidl mAtvApi;
    private ITVApiTvAtscAidl mAtscApi;
    private ITVApiTvDtmbAidl mDtmbApi;
    private ITVApiTvDvbtAidl mDvbtApi;
    private ITVApiTvDvbcAidl mDvbcApi;
    private ITVApiSystemCecAidl mCecApi;
    private ITVApiSystemSignalAidl mSignalApi;
    private ITVApiSystemBacklightAidl mBacklightApi;
    private ITVApiScreenWindowAidl mWindowApi;
    private ITVApiTvTeletextAidl mTtxApi;
    private ITVApiScreenFreezeAidl mFreezeApi;
    private ITVApiSystemPropertiesAidl mPropApi;
    private ITVApiDtvSubtitleAidl mSubtitleApi;

    /**
     * True from the end of onResume until onPause or onStop; it gates showNoProgramsScanDialog and
     * the fragment-changing part of executeNotifyAction.
     */
    private boolean isListenerEnable = false;
    private TvSettingReceiver receiver;
    /**
     * isNoSignalAlive records whether updateNoSignal has put up the no-signal fragment;
     * isNoSignalShow comes from ACTION_CONTROL_NO_SIGNAL and must be true before the fragment can
     * be added.
     */
    private static boolean isNoSignalAlive = false;
    private static boolean isNoSignalShow = true;

    /**
     * Filled by initVideoInfomation and initSoundInfomation after the service connects;
     * changeVideo and changeSound step through these lists.
     */
    private List<EnumVideoStandard> videoStdOps;
    private EnumVideoStandard eVideoStd;
    private List<EnumAudioStandard> audioStdOps;
    private EnumAudioStandard eAudioStd;

    /**
     * Display strings at the same indices as videoStdOps and audioStdOps; showForceChangeToast
     * reads both arrays at the current indices.
     */
    private String[] mVideoStdArray;
    private String[] mAudioStdArray;
    private int mCurVideoStdIndex = 0;
    private int mCurAudioStdIndex = 0;
    /** 是否已响应过一次info键，响应过后再按info键会关闭TVInfo界面 */
    private boolean isInfoKeyHasReceived = false;
    /**
     * The private "settings" preferences; only the need_recreate flag is kept in them here.
     */
    private SharedPreferences sharedPreferences;
    private MenuConfigManager mMenuConfigManager;
    private CustomDialog otaConfirmDialog = null;
    /**
     * Created lazily by showNoProgramsScanDialog and dropped in onStop; isDialogShowing and
     * hideAllDialog check both dialog fields.
     */
    private CustomDialog scanConfirmDialog = null;
    /**
     * Non-null while the freeze overlay is attached to the WindowManager; onShowFreezeView uses it
     * as its shown or hidden state.
     */
    private View mFreezeView = null;
    /**
     * Static count of consecutive one-second polls without signal; reset when the signal returns,
     * when the fragment is shown and in onPause.
     */
    private static int mSigLostCount = 0;
    /**
     * Set after connection from the showScanDialogIfNeeded config property, where "1" (the
     * default) gives true.
     */
    private Boolean mshowScanDialogIfNeeded = true;
    /**
     * Split once from list_ignore_mute_onstop_pkg on ':' inside isIgnoreMute and then reused for
     * the instance's lifetime.
     */
    private String mIgnoreMutePkg[] = null;
    /**
     * Public static flag set true in onPause and false in onNewIntent.
     */
    public static boolean isOnPauseBefore = false;

    /**
     * Static, so a new activity instance overwrites the previous listener. onResume removes and
     * re-adds it so it is not registered twice; onStop removes it.
     */
    private static ITvNotifyListener listener;
    /**
     * Starts true; only the shutdown branch of hotkeyReceiver sets it false, after which onStop
     * also calls relClassObj.
     */
    private volatile boolean noshutdown = true;
    /**
     * Created once in initSurfaceView; mPlayer is the first existing player or a newly created one
     * and receives the surface holder when the surface is created.
     */
    private DTV mDTV = null;
    private Player mPlayer = null;
    private SurfaceView mSurfaceView;

    /**
     * Polls once per second by re-posting itself; each posting starts a loop that only
     * removeCallbacks stops. It removes the no-signal fragment at once when a menu or dialog is up
     * or the picture is fine, and adds it only after enough consecutive lost polls.
     */
    private Runnable updateNoSignal = new Runnable() {
        // Per-runnable state: isNeedDelay moves from 0 to 255 when the backlight is seen off, from
        // 255 to 1 when it is seen on again, and 1 is consumed below to set BacklightLostCount.
        int isNeedDelay = 0;
        int BacklightLostCount = 0;

        @Override
        public void run() {
            // Until the service connects, keep polling without touching the fragment.
            if (mSignalApi == null || mSourceApi == null || mChannelsApi == null) {
                mHandler.postDelayed(this, 1000);
                return;
            }
            // Defaults to normal, so a RemoteException or a null status counts as signal present.
            EnumSignalStatus signalStatus = EnumSignalStatus.SIGNAL_NORMAL;

            try {
                signalStatus = mSignalApi.eventSystemSignalGetSignalState();
                if (null == signalStatus) {
                    signalStatus = EnumSignalStatus.SIGNAL_NORMAL;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // An audio or data DTV channel goes to the counting branch even with a normal signal,
            // so the no-signal fragment can appear on such channels.
            if (mTvFragmentManager.getBackStackEntryCount() != 0 || isDialogShowing()
                    || (signalStatus == EnumSignalStatus.SIGNAL_NORMAL && !isAudioDataChannel())) {
                mTvFragmentManager.removeFragmentFromView("NO_SIGNAL_TAG");
                isNoSignalAlive = false;
                mSigLostCount = 0;
                BacklightLostCount = 0;
            } else {
                EntityInputSource curSrc = null;
                int LostCount;
                try {
                    curSrc = mSourceApi.eventSystemInputSourceGetInputSource();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // With no source reported the poll is retried and the counters are left as they
                // are.
                if (curSrc == null) {
                    mHandler.postDelayed(this, 1000);
                    return;
                }
                // Sources whose name contains "4" need 5 consecutive lost polls, others 2; with
                // the one-second period that is roughly 5 s or 2 s after the signal goes.
                if (curSrc.name.contains("4")) {
                    LostCount = 5;
                } else {
                    LostCount = 2;
                }
                // Stays true for other sources, so only sources whose name contains "4" can be
                // held back by a disabled backlight.
                boolean isBacklightEnable = true;
                if (curSrc.name.contains("4") && mBacklightApi != null) {
                    try {
                        isBacklightEnable = mBacklightApi.eventSystemBacklightIsEnabled();
                        if (!isBacklightEnable && 0 == isNeedDelay)
                        {
                            isNeedDelay = 255;
                        }

                        if (isBacklightEnable && 255 == isNeedDelay)
                        {
                            isNeedDelay = 1;
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                // When the backlight has just come back on, six more polls are required beyond the
                // current count. Example: mSigLostCount 3 gives BacklightLostCount 9, so after the
                // increment below the fragment waits until the count reaches 9.
                if (curSrc.name.contains("4") && isNeedDelay == 1)
                {
                    BacklightLostCount = mSigLostCount + 6;
                    isNeedDelay = 0;
                }

                // All must hold: the count has reached LostCount and BacklightLostCount (0 unless
                // set above), the backlight is on, and display is allowed by
                // ACTION_CONTROL_NO_SIGNAL.
                mSigLostCount++;
                if ((mSigLostCount >= BacklightLostCount) && (mSigLostCount >= LostCount) && isBacklightEnable && isNoSignalShow) {
                    mSigLostCount = 0;
                    BacklightLostCount = 0;
                    NoSignalProxy.setNoSignalType(signalStatus);
                    // The tag lookup keeps a second copy out when the fragment is already present.
                    if (mTvFragmentManager.findFragmentByTag("NO_SIGNAL_TAG") == null) {
                        mTvFragmentManager.addFragmentToView(NoSignalProxy.getFragment(),
                                R.id.backgraoundfragment, "NO_SIGNAL_TAG");
                    }
                    isNoSignalAlive = true;
                }
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Started on a new Thread from MSG_INIT_OK and from source-change notifications, so
     * updateChannelInfo(true) runs off the main thread; it then sends
     * MSG_RESUME_SCAN_CONFIRM_DIALOG to the handler.
     */
    private Runnable mUpdateChannelInfo = new Runnable() {
        @Override
        public void run() {
            ChannelSearchManager.getInstance().updateChannelInfo(true);
            mHandler.sendEmptyMessage(MSG_RESUME_SCAN_CONFIRM_DIALOG);
        }
    };

    /**
     * Created during construction on the main thread, so every case below runs there; service
     * callbacks, broadcasts and timers reach UI work through it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Log.i("Jacon_Li", " TvSettingActivity mHandler " + msg.what);
            switch (msg.what) {
                // Reached 3 s after an ATV or DTMB scan-finished notification. The stack is
                // cleared before showing the channel list.
                case MSG_CHANNEL_SCAN_FINISH:
                    Bundle mBundle = new Bundle();
                    mTvFragmentManager.cleanFragmentStack();
                    mBundle.putInt("enterAnim", R.animator.channel_list_enter_anim);
                    mBundle.putInt("exitAnim", R.animator.channel_list_exit_anim);
                    mTvFragmentManager.showFragment(ChannelListFragment.class, null, mBundle);
                    Log.i("Jacon_Li", "ChannelListFragment ok !!!!!");
                    break;
                // Initialisation finished: hide the loading bar and cancel the 15 s timeout.
                // onTvShowing runs again here only when the static flag from the last launch
                // intent was true.
                case MSG_INIT_OK:
                    mLoadingBar.setVisibility(View.GONE);
                    mHandler.removeCallbacks(mTimeOutRunnable);
                    if (isLauncherGoToTv) {
                        onTvShowing();
                    }
                    new Thread(mUpdateChannelInfo).start();
                    break;
                // No connection within 15 s: the activity closes.
                case MSG_INIT_TIMEOUT:
                    finish();
                    break;
                // Sent from each onResume: shows TVInfoFragment on a cleared stack, with
                // showDetail true on DTV sources.
                case MSG_INIT_INFO:
                    Intent info_intent = new Intent();
                    info_intent.setAction(ACTION_CLOSE_SHORTCUT);
                    mTvFragmentManager.cleanFragmentStack();
                    Bundle disp_bundle = new Bundle();
                    disp_bundle.putBoolean("showDetail", isInDTVSource());
                    mTvFragmentManager.showFragment(TVInfoFragment.class, null, disp_bundle);
                    // Started, or started again, with the settings action: the settings menu opens.
                    if (ACTION_SETTING_MENU.equals(getIntent().getAction())) {
                        mTvFragmentManager.showFragment(MainMenuFragment.class, null, null);
                    }
                    break;
                case MSG_RESUME_SCAN_CONFIRM_DIALOG: {
                    if (mshowScanDialogIfNeeded) {
                        return;
                    } else {
                        return;
                    }
                }
                // Reads the freeze state back from the service and brings the overlay in line with
                // it.
                case MSG_FREEZE_STATUS_CHANGED: {
                    if (mFreezeApi != null) {
                        try {
                            boolean isFreeze = mFreezeApi.eventScreenIsFreezeEnabled();
                            onShowFreezeView(isFreeze);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }

                // Scheduled 7 s after onPause, or after the hotkey shows the info fragment; it
                // pops one fragment only if the top activity's class name matches the one checked
                // here.
                case MSG_EASY_NOTE_RUN: {
                    String CurActName = getRunningActivityName();
                    Log.i(TAG, "Jacon_Li MSG_EASY_NOTE_RUN " + CurActName);
                    if (CurActName.equals("com.seewo.easimark.MarkActivity")) {
                        mTvFragmentManager.backToPrevFragment(null);
                    }
                    Log.i(TAG, "Jacon_Li updateDisplayInfo finish !");
                    break;
                }

                // Acts only when the top activity is the marking activity named below: it toggles
                // TVInfoFragment the way the info key does and schedules MSG_EASY_NOTE_RUN 7 s
                // later.
                case MSG_HOTKEY_GET: {
                    String mCurActName = getRunningActivityName();
                    EnumInputSourceCategory category = null;

                    Intent mIntent = new Intent();
                    if (mSourceApi != null) {
                        try {

                            EntityInputSource inputSource = mSourceApi.eventSystemInputSourceGetInputSource();
                            if (inputSource != null) {
                                category = inputSource.category;
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    String fragmentId = mTvFragmentManager.getTopFragmentName();
                    Log.i(TAG, "Jacon_Li MSG_HOTKEY_GET " + mCurActName);
                    if (mCurActName.equals("com.seewo.easinote.mark.MarkActivity")) {
                        Log.i(TAG, "Jacon_Li note is working !");
                        if (fragmentId.equals(TVInfoFragment.class.getSimpleName())) {
                            mTvFragmentManager.backToPrevFragment(null);
                            Log.i(TAG, "Jacon_Li MSG_HOTKEY_GET backToPrevFragment !");
                        }
                        else if (mTvFragmentManager.getBackStackEntryCount() == 0 || isShortCutFragmentShowing()) {
                            Log.i(TAG, "Jacon_Li MSG_HOTKEY_GET TVInfoFragment show !");
                            mIntent.setAction(ACTION_CLOSE_SHORTCUT);
                            mTvFragmentManager.cleanFragmentStack();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("showDetail", isInDTVSource());
                            mTvFragmentManager.showFragment(TVInfoFragment.class, null, bundle);
                            mHandler.removeMessages(MSG_EASY_NOTE_RUN);
                            mHandler.sendEmptyMessageDelayed(MSG_EASY_NOTE_RUN, 7000);
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Posted in onCreate with a 15 s delay; MSG_INIT_OK removes it.
     */
    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(MSG_INIT_TIMEOUT);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unless the current source is Android, the saved last source is reset to -1, so a later
        // onTvShowing does not switch back to it.
        if (SystemProperties.getInt(KEY_TV_INPUT_SOURCE_ID, -1) != ANDROID_SOURCE) {
            clearLastChannel();
        }

        // Both singletons are set up before super.onCreate, so they are ready when the framework
        // restores any saved fragments.
        mMenuConfigManager = MenuConfigManager.getInstance();
        mMenuConfigManager.init(this);
        mTvFragmentManager = TvFragmentManager.getInstance();
        mTvFragmentManager.init(getApplicationContext(), getFragmentManager());

        // If onTrimMemory flagged a recreate, drop the saved state so the
        // fragments are not restored by the framework.
        sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("need_recreate", false)) {
            Editor editor = sharedPreferences.edit();
            editor.putBoolean("need_recreate", false);
            editor.commit();
            savedInstanceState = null;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_setting);
        mLoadingBar = (RelativeLayout) findViewById(R.id.loading_bar);
        // Keeps the screen on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registered once for the activity's lifetime; onDestroy unregisters it.
        registerBroRec(this.hotkeyReceiver);

        // Service notifications go to executeNotifyAction, which posts UI work through mHandler or
        // addTask.
        listener = new ITvNotifyListener() {
            @Override
            public void onTvNotify(String action, Bundle bundle) {
                executeNotifyAction(action, bundle);
            }
        };
        TvApiSDKManager.getInstance().addNotifyHandle(listener);
        // Asynchronous bind: OnConnected fills every API field, reads the ATV standard lists and
        // sends MSG_INIT_OK. A RemoteException stops the assignments partway, but MSG_INIT_OK is
        // still sent.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {

            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    mSourceApi = iTvApiManager.getTVApiSystemInputSource();
                    mChannelsApi = iTvApiManager.getTVApiTvChannels();
                    mAntennaTypeApi = iTvApiManager.getTVApiTvAntennaType();
                    mAtvApi = iTvApiManager.getTVApiTvAtv();
                    mAtscApi = iTvApiManager.getTVApiTvAtsc();
                    mDtmbApi = iTvApiManager.getTVApiTvDtmb();
                    mDvbtApi = iTvApiManager.getTVApiTvDvbt();
                    mDvbcApi = iTvApiManager.getTVApiTvDvbc();
                    mCecApi = iTvApiManager.getTVApiSystemCec();
                    mSignalApi = iTvApiManager.getTVApiSystemSignal();
                    mBacklightApi = iTvApiManager.getTVApiSystemBacklight();
                    mWindowApi = iTvApiManager.getTVApiScreenWindow();
                    mTtxApi = iTvApiManager.getTVApiTvTeletext();
                    mFreezeApi = iTvApiManager.getTVApiScreenFreeze();
                    mPropApi = iTvApiManager.getTVApiSystemProperties();
                    mSubtitleApi = iTvApiManager.getTVApiDtvSubtitle();

                    // Both read mAtvApi, so they run only after all fields are assigned; the key
                    // handlers for codes 140 and 141 then find the lists ready.
                    initVideoInfomation();
                    initSoundInfomation();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Only the value "1" gives true; any other configured value gives false.
                mshowScanDialogIfNeeded = MenuConfigManager.getInstance().getProperty("showScanDialogIfNeeded", "1").equals("1");
                mHandler.sendEmptyMessage(MSG_INIT_OK);
            }
        });

        // Started after the bind request; if MSG_INIT_OK has not removed it within 15 s the
        // activity finishes.
        mHandler.postDelayed(mTimeOutRunnable, 15 * 1000);

        // Prepares the DTV player and attaches its surface on each creation.
        initSurfaceView();
    }

    /**
     * Builds mVideoStdArray at the same indices as videoStdOps and sets mCurVideoStdIndex to the
     * entry whose enum name equals the current manual-scan standard. Example: options [A, B, C]
     * with current B gives index 1; with no match the index keeps its previous value, 0 at first.
     */
    private void initVideoInfomation() throws RemoteException {
        videoStdOps = mAtvApi.eventTvScanAtvGetVideoStandardOptionsList();
        eVideoStd = mAtvApi.eventTvScanAtvGetManualScanVideoStandard();
        int count = videoStdOps.size();
        mVideoStdArray = new String[count];
        for (int i = 0; i < count; ++i) {
            EnumVideoStandard videoStandard = videoStdOps.get(i);
            if (videoStandard.name().equals(eVideoStd.name())) {
                mCurVideoStdIndex = i;
            }
            // Display text is looked up by the enum name through CommonUtil.
            mVideoStdArray[i] = CommonUtil.convertResIdtoString(this, videoStdOps.get(i).name());
        }
    }

    /**
     * Same procedure as initVideoInfomation for the audio standards, setting mAudioStdArray and
     * mCurAudioStdIndex.
     */
    private void initSoundInfomation() throws RemoteException {
        audioStdOps = mAtvApi.eventTvScanAtvGetAudioStandardOptionsList();
        eAudioStd = mAtvApi.eventTvScanAtvGetManualScanAudioStandard();
        int count = audioStdOps.size();
        mAudioStdArray = new String[count];
        for (int i = 0; i < count; ++i) {
            EnumAudioStandard audioStandard = audioStdOps.get(i);
            if (audioStandard.name().equals(eAudioStd.name())) {
                mCurAudioStdIndex = i;
            }
            mAudioStdArray[i] = CommonUtil.convertResIdtoString(this, audioStandard.name());
        }
    }

    /**
     * Acts only while resumed. Clears the fragment stack and shows a two-button dialog; a call
     * while it is already showing does nothing. OK opens AutoTuneFragment when no antenna-type API
     * is bound or enable_select_auto_scan_type is "0", otherwise ScanSettingFragment.
     */
    public void showNoProgramsScanDialog() {
        if (!isListenerEnable) {
            return;
        }

        if (scanConfirmDialog == null) {
            // Kept in the field so isDialogShowing, hideAllDialog and the key filter in
            // dispatchKeyEvent see it.
            scanConfirmDialog = CustomDialog.getInstance(this);
        }

        if (!scanConfirmDialog.isShowing()) {
            TvFragmentManager.getInstance().cleanFragmentStack();
            scanConfirmDialog.withTitle(getResources().getString(R.string.fti_title)).withMessage(R.string.fti_scan_msg)
                    .setButton1(getResources().getString(R.string.cancel), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            scanConfirmDialog.dismiss();
                        }
                    })
                    .setButton2(getResources().getString(R.string.ok), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            scanConfirmDialog.dismiss();
                            TvFragmentManager.getInstance().cleanFragmentStack();
                            if (mAntennaTypeApi == null || MenuConfigManager.getInstance().getProperty("enable_select_auto_scan_type", "1").equals("0")) {
                                TvFragmentManager.getInstance().showFragment(AutoTuneFragment.class, null, null);
                            } else {
                                TvFragmentManager.getInstance().showFragment(ScanSettingFragment.class, null, null);
                            }
                        }
                    }).show();
            // Focus starts on button 2, the OK button set above.
            scanConfirmDialog.setButtonFocused(2);
        }
    }

    @Override
    protected void onResume() {
        // Tuning, channel-list, auto-tune and 2D EPG screens are not kept across a pause: the
        // stack is cleared when one of them is on top.
        String fragmentId = mTvFragmentManager.getTopFragmentName();
        if (fragmentId.equals(AtvManualTuningFragment.class.getSimpleName())
                || fragmentId.equals(DtvManualTuningSettingFragment.class.getSimpleName())
                || fragmentId.equals(ChannelListFragment.class.getSimpleName()) || fragmentId.equals(AutoTuneFragment.class.getSimpleName())
                || fragmentId.equals(EPGFragment2D.class.getSimpleName())) {
            mTvFragmentManager.cleanFragmentStack();
        }
        // Remove before add, so the static listener is registered once no matter how often the
        // activity resumes.
        TvApiSDKManager.getInstance().removeNotifyHandle(listener);
        TvApiSDKManager.getInstance().addNotifyHandle(listener);
        // Re-applies the input source and window state on each resume.
        onTvShowing();

        TvTimerManager.getInstance().initTvSettingTimer(this);
        // A new receiver is made on each resume. It must stay paired with the unregisterReceiver
        // call in onPause, which throws if a receiver was not registered.
        receiver = new TvSettingReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CLOSE_FRAGMENT);
        filter.addAction(ACTION_CLOSE_FREEZE);
        filter.addAction(ACTION_CONTROL_NO_SIGNAL);
        registerReceiver(receiver, filter);
        // A pending MSG_INIT_INFO is dropped first so one resume shows one info fragment.
        mHandler.removeMessages(MSG_INIT_INFO);
        mHandler.sendEmptyMessage(MSG_INIT_INFO);

        // Starts the no-signal poll; onPause removes it.
        mHandler.postDelayed(updateNoSignal, 1000);
        isListenerEnable = true;

        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Resets the saved last source, so a new launch intent is not sent back to it by
        // onTvShowing.
        clearLastChannel();
        isOnPauseBefore = false;
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, in onTvShowing and MSG_INIT_INFO, read the new
        // intent's extras and action.
        setIntent(intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Each key starts the OSD timer again: the menu closes after that time with no key.
        TvTimerManager.getInstance().getTimer(TvTimerManager.TVSETTING_OSD_TIMER).restart();
        // While any scan runs only back, menu and left/right pass; while a dialog shows only
        // left/right, centre and enter pass. Other keys are consumed, both down and up.
        if ((isScanning() && event.getKeyCode() != KeyEvent.KEYCODE_BACK && event.getKeyCode() != KeyEvent.KEYCODE_MENU
                && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_LEFT && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_RIGHT)
                || (isDialogShowing() && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_LEFT && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_RIGHT
                        && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER && event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return true;
        }
        // The shortcut keys below act on key-up; key-down events go on to super and so to
        // onKeyDown.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            Intent intent = new Intent();
            // Current source category, or null when the service is unbound, fails or reports no
            // source.
            EnumInputSourceCategory scanType = null;
            if (mSourceApi != null) {
                try {
                    EntityInputSource inputSource = mSourceApi.eventSystemInputSourceGetInputSource();
                    if (inputSource != null) {
                        scanType = inputSource.category;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            String fragmentId = mTvFragmentManager.getTopFragmentName();
            switch (event.getKeyCode()) {
                // KEYCODE_INFO and code 1032 share this branch. The customer check in CustomerUtil
                // decides which of the two acts; the other returns false unhandled, and 1032
                // key-down still recalls the last program in onKeyDown.
                case KeyEvent.KEYCODE_INFO:
                case 1032:
                    if ((event.getKeyCode() == KeyEvent.KEYCODE_INFO && CustomerUtil.isProwiseCustomized())
                            || (event.getKeyCode() == 1032 && !CustomerUtil.isProwiseCustomized())) {
                        return false;
                    }
                    // On devices whose brand property has this value, the key toggles
                    // TVInfoFragment without using isInfoKeyHasReceived, shows it only from an
                    // empty stack, and never on the PC source (id 12).
                    if("cvtouch".equals(SystemProperties.get("ro.cvte.brand"))) {
                        if (fragmentId.equals(TVInfoFragment.class.getSimpleName())) {
                            mTvFragmentManager.backToPrevFragment(null);
                        } else if (mTvFragmentManager.getBackStackEntryCount() == 0) {
                            intent.setAction(ACTION_CLOSE_SHORTCUT);
                            sendBroadcast(intent);
                            mTvFragmentManager.cleanFragmentStack();

                            if (!CustomerUtil.getBuildVersion().toLowerCase().contains("xicoo")) {
                                if (!this.IsPCSource() && !this.IsHostSource() && !this.IsAndroidSlotSource()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("showDetail", isInDTVSource());
                                    mTvFragmentManager.showFragment(TVInfoFragment.class, null, bundle);
                                }
                            } else {
                                if (!this.IsPCSource() && !this.IsHostSource()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("showDetail", isInDTVSource());
                                    mTvFragmentManager.showFragment(TVInfoFragment.class, null, bundle);
                                }
                            }
                        }
                        return true;
                    }

                    // Elsewhere, the first press after a resume shows the info fragment and sets
                    // isInfoKeyHasReceived; a later press while it is on top pops it. onPause
                    // resets the flag.
                    if (isInfoKeyHasReceived && fragmentId.equals(TVInfoFragment.class.getSimpleName())) {
                        mTvFragmentManager.backToPrevFragment(null);
                    } else if (mTvFragmentManager.getBackStackEntryCount() == 0 || isShortCutFragmentShowing()) {
                        intent.setAction(ACTION_CLOSE_SHORTCUT);
                        sendBroadcast(intent);
                        mTvFragmentManager.cleanFragmentStack();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("showDetail", isInDTVSource());
                        mTvFragmentManager.showFragment(TVInfoFragment.class, null, bundle);
                    }
                    if (!isInfoKeyHasReceived) {
                        Log.d(TAG, "set isInfoKeyHasReceived true");
                        isInfoKeyHasReceived = true;
                    }
                    return true;

                // Tuning screens keep the guide key (false lets it pass on); pressing it on either
                // EPG closes all menus.
                case KeyEvent.KEYCODE_GUIDE:
                    if (fragmentId != null) {
                        if(fragmentId.equals(AtvManualTuningFragment.class.getSimpleName())
                                || fragmentId.equals(DtvManualTuningSettingFragment.class.getSimpleName())
                                || fragmentId.equals(AutoTuneFragment.class.getSimpleName())) {
                            return false;
                        } else if(fragmentId.equals(EPGFragment2D.class.getSimpleName())
                                || fragmentId.equals(EPGFragment1D.class.getSimpleName())) {
                            mTvFragmentManager.cleanFragmentStack();
                            return true;
                        }
                    }

                    // The EPG opens only on a DTV source with at least one channel in the current
                    // category. epg_type "1" opens the 1D fragment, "2" (the default) the 2D one;
                    // any other value shows nothing but still consumes the key.
                    if (mTvFragmentManager.getBackStackEntryCount() == 0 || isShortCutFragmentShowing()) {
                        if (isInDTVSource() && scanType != null) {
                            try {
                                    List<EntityChannel> channelList = null;
                                    if (mChannelsApi != null) {
                                        channelList = mChannelsApi.eventTVChannelsGetChannelList(scanType);
                                        if (channelList != null && channelList.size() > 0) {
                                            intent.setAction(ACTION_CLOSE_SHORTCUT);
                                            sendBroadcast(intent);
                                            mTvFragmentManager.cleanFragmentStack();
                                            String epgType = mMenuConfigManager.getProperty("epg_type", "2");
                                            if (epgType.equals("1")) {
                                                mTvFragmentManager.showFragment(EPGFragment1D.class, null, null);
                                            } else if (epgType.equals("2")) {
                                                mTvFragmentManager.showFragment(EPGFragment2D.class, null, null);
                                            }
                                            return true;
                                        }

                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                // The shortcut-close broadcast is sent whatever the source; the subtitle-language
                // fragment then opens only on DTMB, DVB-T or DVB-C with no full menu open.
                case KeyEvent.KEYCODE_CAPTIONS:
                    intent.setAction(ACTION_CLOSE_SHORTCUT);
                    sendBroadcast(intent);
                    if (scanType != null && (scanType.equals(EnumInputSourceCategory.INPUTSOURCE_DTMB)
                            || scanType.equals(EnumInputSourceCategory.INPUTSOURCE_DVBT)
                            || scanType.equals(EnumInputSourceCategory.INPUTSOURCE_DVBC))) {
                        if (mTvFragmentManager.getBackStackEntryCount() == 0 || isShortCutFragmentShowing()) {
                            mTvFragmentManager.cleanFragmentStack();
                            mTvFragmentManager.showFragment(SubtitleLanguageFragment.class, null, null);
                            return true;
                        }
                    }
                    break;

                // On DTMB, DVB-T or DVB-C this opens the audio-language fragment when no full menu
                // is open; on ATV with enable_nicam "1" (the default) it opens NicamFragment,
                // clearing whatever else is on screen.
                case KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK:
                    intent.setAction(ACTION_CLOSE_SHORTCUT);
                    sendBroadcast(intent);
                    if (scanType != null
                            && (scanType.equals(EnumInputSourceCategory.INPUTSOURCE_DTMB)
                            || scanType.equals(EnumInputSourceCategory.INPUTSOURCE_DVBT)
                            || scanType.equals(EnumInputSourceCategory.INPUTSOURCE_DVBC))) {
                        if (mTvFragmentManager.getBackStackEntryCount() == 0 || isShortCutFragmentShowing()) {
                            mTvFragmentManager.cleanFragmentStack();
                            mTvFragmentManager.showFragment(AudioLanguageFragment.class, null, null);
                            return true;
                        }
                    } else if (scanType != null && scanType.equals(EnumInputSourceCategory.INPUTSOURCE_ATV)
                            && MenuConfigManager.getInstance().getProperty("enable_nicam", "1").equals("1")) {
                        if (fragmentId.equals(NicamFragment.class.getSimpleName())) {
                            return false;
                        }
                        mTvFragmentManager.cleanFragmentStack();
                        mTvFragmentManager.showFragment(NicamFragment.class, null, null);
                        return true;
                    }
                    break;

                case 1034:
                    // Only the first press acts, and only when the antenna-type API is bound and the
                    // source is known. On DTMB, DVB-T and DVB-C the key is consumed without opening
                    // anything.
                    if (event.getRepeatCount() == 0 && mAntennaTypeApi != null && scanType != null) {
                        if (scanType.equals(EnumInputSourceCategory.INPUTSOURCE_DTMB)
                                || scanType.equals(EnumInputSourceCategory.INPUTSOURCE_DVBT)
                                || scanType.equals(EnumInputSourceCategory.INPUTSOURCE_DVBC)) {
                            return true;
                        }
                        intent.setAction(ACTION_CLOSE_SHORTCUT);
                        sendBroadcast(intent);
                        // If CaptionFragment is already on top, false passes the key on instead of
                        // reopening it.
                        if (fragmentId.equals(CaptionFragment.class.getSimpleName())) {
                            return false;
                        }
                        mTvFragmentManager.cleanFragmentStack();
                        mTvFragmentManager.showFragment(CaptionFragment.class, null, null);
                        return true;
                    }
                    break;

                // PVR time-shift opens only on DTV sources with no full menu open.
                case KeyEvent.KEYCODE_MEDIA_RECORD:
                    if (isInDTVSource() && (mTvFragmentManager.getBackStackEntryCount() == 0 || isShortCutFragmentShowing())) {
                        intent.setAction(ACTION_CLOSE_SHORTCUT);
                        sendBroadcast(intent);
                        mTvFragmentManager.cleanFragmentStack();
                        mTvFragmentManager.showFragment(PVRTimeShiftFragment.class, null, null);
                        return true;
                    }
                    break;

                case 1040:
                    // Repeats fall through to super. If ZoomFragment is already on top, false
                    // passes the key on instead of reopening it.
                    if (event.getRepeatCount() == 0) {
                        if (mSignalApi != null) {
                            EntityResolution resolution = null;
                            try {
                                resolution = mSignalApi.eventSystemSignalGetResolution();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            // Example: 3840 x 2160 = 8,294,400 pixels exceeds 1920 x 1200 =
                            // 2,304,000, so the key is consumed without opening. A null resolution
                            // or failed call lets the fragment open.
                            if (resolution != null && resolution.horizontal * resolution.vertical > 1920 * 1200) {
                                // 1920*1200以上分辨率显示时，不弹出ZoomFragment菜单，直接返回
                                return true;
                            }
                        }
                        intent.setAction(ACTION_CLOSE_SHORTCUT);
                        sendBroadcast(intent);
                        if (fragmentId.equals(ZoomFragment.class.getSimpleName())) {
                            return false;
                        }
                        mTvFragmentManager.cleanFragmentStack();
                        mTvFragmentManager.showFragment(ZoomFragment.class, null, null);
                        return true;
                    }
                    break;

                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        EnumInputSourceCategory scanType = null;
        if (mSourceApi != null) {
            try {
                EntityInputSource inputSource = mSourceApi.eventSystemInputSourceGetInputSource();
                if (inputSource != null) {
                    scanType = inputSource.category;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // For tuner, AV, SCART and S-Video sources, an active teletext gets every key first; if it
        // reports the key handled, nothing below runs.
        if (scanType == EnumInputSourceCategory.INPUTSOURCE_TV || scanType == EnumInputSourceCategory.INPUTSOURCE_ATV
                || scanType == EnumInputSourceCategory.INPUTSOURCE_DTMB
                || scanType == EnumInputSourceCategory.INPUTSOURCE_DVBT
                || scanType == EnumInputSourceCategory.INPUTSOURCE_DVBC || scanType == EnumInputSourceCategory.INPUTSOURCE_AV
                || scanType == EnumInputSourceCategory.INPUTSOURCE_SCART
                || scanType == EnumInputSourceCategory.INPUTSOURCE_SVIDEO) {
            try {
                if (mTtxApi != null && mTtxApi.eventTVTeletextIsOn()) {
                    if (mTtxApi.eventTVTeletextTransmitKeyEvent(event.getKeyCode())) {
                        return true;
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // On this customer build without a slot, back goes straight to the framework.
                if (CustomerUtil.isMaxhubCustomized()
                        && !CustomerUtil.hasSlot()) {
                    Log.i(TAG, "is maxhub customized and slot is null,just return super.onKeyDown()");
                    return super.onKeyDown(keyCode, event);
                }
                String fragmentId = mTvFragmentManager.getTopFragmentName();
                // Back on the channel list closes all menus at once instead of popping one level.
                if (fragmentId.equals(ChannelListFragment.class.getSimpleName())) {
                    mTvFragmentManager.cleanFragmentStack();
                    return true;
                }
                // On the PC source (id 12) back is consumed here; otherwise it continues to the
                // checks below and then to super.
                if (this.isInPCSource()) {
                    return true;
                }
                break;
            }

            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                // Up and down change the channel only when no fragment or only TVInfoFragment is
                // shown and enable_up_down_change_channel is "1" (default "0").
                String fragmentId = TvFragmentManager.getInstance().getTopFragmentName();
                boolean isNullFragment = StringUtils.isEquals(fragmentId, "");
                boolean isTVInfoFragment = StringUtils.isEquals(fragmentId, TVInfoFragment.class.getSimpleName());
                if ((isNullFragment || isTVInfoFragment)
                        && MenuConfigManager.getInstance().getProperty("enable_up_down_change_channel", "0").equals("1")) {
                    // 当在没有菜单显示时，此按键用来换台
                    mHandler.removeCallbacks(updateNoSignal);

                    if (isNoSignalAlive) {
                        mTvFragmentManager.removeFragmentFromView("NO_SIGNAL_TAG");
                        isNoSignalAlive = false;
                    }

                    // PROGRAM_RECALL_LAST is only a starting value; the inner switch replaces it
                    // for both keys that reach it.
                    EnumProgramChangeType changeType = EnumProgramChangeType.PROGRAM_RECALL_LAST;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            changeType = EnumProgramChangeType.PROGRAM_UP;
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            changeType = EnumProgramChangeType.PROGRAM_DOWN;
                            break;
                        default:
                            break;
                    }
                    if (mChannelsApi != null) {
                        try {
                            mChannelsApi.eventTVChannelsProgramChange(changeType);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    mHandler.postDelayed(updateNoSignal, 2000);

                    return true;
                }
                break;
            }

            case KeyEvent.KEYCODE_MENU:
                // Repeats are consumed. A full menu pops one level; otherwise everything is
                // cleared. Unless the source is MHL (id 10) with a connected device, the key is
                // consumed here.
                if (event.getRepeatCount() != 0) {
                    return true;
                }
                if (mTvFragmentManager.getBackStackEntryCount() > 0 && !isShortCutFragmentShowing()) {
                    mTvFragmentManager.backToPrevFragment(null);
                } else {
                    mTvFragmentManager.cleanFragmentStack();
                }
                if (!IsMhlSource() || !HitvManager.getInstance().getSourceManager().isMHLStatus()) {
                    return true;
                }
                // MHL状态下继续按确认键的方式处理
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case 1031: {
                // Centre, enter and code 1031 open the channel list with its animations when no
                // full menu is open and the source is a tuner source.
                if ((mTvFragmentManager.getBackStackEntryCount() <= 0 || isShortCutFragmentShowing()) && isCurrentSourceTV()) {
                    mTvFragmentManager.cleanFragmentStack();
                    Bundle bundle = new Bundle();
                    bundle.putInt("enterAnim", R.animator.channel_list_enter_anim);
                    bundle.putInt("exitAnim", R.animator.channel_list_exit_anim);
                    mTvFragmentManager.showFragment(ChannelListFragment.class, null, bundle);
                    return true;
                }
                break;
            }

            // Codes 140 and 141 step the ATV video and sound standard; both are consumed on any
            // source, doing nothing off ATV.
            case 140: {
                if (isInATVSource()) {
                    changeVideo();
                }
                return true;
            }

            case 141: {
                if (isInATVSource()) {
                    changeSound();
                }
                return true;
            }

            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
            case 1032:
            case 1042:
            case 1043: {
                // Repeats are swallowed, so holding the key moves one step. 1032 recalls the last
                // program, 1042 and 1043 step through favourites.
                if (event.getRepeatCount() != 0) {
                    return true;
                }
                // The poll is stopped and any no-signal fragment removed before switching; the
                // poll resumes 2 s after the change.
                mHandler.removeCallbacks(updateNoSignal);

                if(isNoSignalAlive)
                {
                    mTvFragmentManager.removeFragmentFromView("NO_SIGNAL_TAG");
                    isNoSignalAlive = false;
                }

                EnumProgramChangeType changeType = EnumProgramChangeType.PROGRAM_RECALL_LAST;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_CHANNEL_UP:
                        changeType = EnumProgramChangeType.PROGRAM_UP;
                        break;
                    case KeyEvent.KEYCODE_CHANNEL_DOWN:
                        changeType = EnumProgramChangeType.PROGRAM_DOWN;
                        break;
                    case 1032:
                        changeType = EnumProgramChangeType.PROGRAM_RECALL_LAST;
                        break;
                    case 1042:
                        changeType = EnumProgramChangeType.FAVORITE_UP;
                        break;
                    case 1043:
                        changeType = EnumProgramChangeType.FAVORITE_DOWN;
                        break;
                    default:
                        break;
                }
                if (mChannelsApi != null) {
                    try {
                        mChannelsApi.eventTVChannelsProgramChange(changeType);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                String fragmentId = TvFragmentManager.getInstance().getTopFragmentName();

                // Any menu other than TVInfoFragment is closed after the change.
                if(!StringUtils.isEquals(fragmentId, TVInfoFragment.class.getSimpleName()))
                {
                    mTvFragmentManager.cleanFragmentStack();
                }
                mHandler.postDelayed(updateNoSignal, 2000);
                return true;
            }

            // Captions and 1034 are offered to teletext on key-down on any source; if teletext
            // does not take them, dispatchKeyEvent handles them on key-up.
            case KeyEvent.KEYCODE_CAPTIONS:
            case 1034:
                try {
                    if (mTtxApi != null && mTtxApi.eventTVTeletextTransmitKeyEvent(event.getKeyCode())) {
                        return true;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;

            case 1033: {// PC自动调整
                if (event.getRepeatCount() != 0) {
                    return true;
                }
                try {
                    // PC source with a normal signal: WaitingFragment runs the PC auto-adjust
                    // action. PC without signal, or any other source, shows the not-supported
                    // warning. An unbound signal API counts as normal.
                    if (scanType != null && scanType.equals(EnumInputSourceCategory.INPUTSOURCE_PC)) {
                        EnumSignalStatus signalStatus = EnumSignalStatus.SIGNAL_NORMAL;
                        if (mSignalApi != null) {
                            signalStatus = mSignalApi.eventSystemSignalGetSignalState();
                        }
                        if (signalStatus.equals(EnumSignalStatus.SIGNAL_NORMAL)) {
                            mTvFragmentManager.cleanFragmentStack();
                            Bundle args = new Bundle();
                            args.putString("TVSETTING_WAITING_ACTION", TextPCAutoAdjust.class.getSimpleName());
                            TvFragmentManager.getInstance().showFragment(WaitingFragment.class, null, args);
                        } else {
                            mTvFragmentManager.cleanFragmentStack();
                            Bundle args = new Bundle();
                            args.putString("TVSETTING_WARNING_ACTION", "TVSETTING_WARNING_KEY_NOTSUPPORT");
                            TvFragmentManager.getInstance().showFragment(WarningFragment.class, null, args);
                        }
                    } else {
                        mTvFragmentManager.cleanFragmentStack();
                        Bundle args = new Bundle();
                        args.putString("TVSETTING_WARNING_ACTION", "TVSETTING_WARNING_KEY_NOTSUPPORT");
                        TvFragmentManager.getInstance().showFragment(WarningFragment.class, null, args);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return true;
            }

            case 1041: {
                // Favourite channel list: same conditions as the enter branch, with listType set
                // to the favourites constant.
                if ((mTvFragmentManager.getBackStackEntryCount() > 0 && !isShortCutFragmentShowing()) || !isCurrentSourceTV()) {
                    break;
                }
                mTvFragmentManager.cleanFragmentStack();
                Bundle bundle = new Bundle();
                bundle.putInt("enterAnim", R.animator.channel_list_enter_anim);
                bundle.putInt("exitAnim", R.animator.channel_list_exit_anim);
                bundle.putInt("listType", Constants.CHANNEL_LIST_TYPE_FAV);
                mTvFragmentManager.showFragment(ChannelListFragment.class, null, bundle);
                return true;
            }

            case 1047: {// 切换冻结状态
                if (mFreezeApi != null) {
                    try {
                        // Inverts the service freeze state, then MSG_FREEZE_STATUS_CHANGED reads
                        // it back to show or hide the overlay; the key still goes on to the steps
                        // below.
                        boolean isEnabled = mFreezeApi.eventScreenIsFreezeEnabled();
                        mFreezeApi.eventScreenFreezeEnable(!isEnabled);
                        mHandler.sendEmptyMessage(MSG_FREEZE_STATUS_CHANGED);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

            default:
                break;
        }
        // Digits and letters start channel entry when no full menu is open on a tuner source. The
        // typed character goes in "input" to SearchChannelFragment, or to NumberFragment when
        // enable_channel_search is anything but "1".
        if (((keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
                || (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z))
                && (mTvFragmentManager.getBackStackEntryCount() <= 0 || isShortCutFragmentShowing())
                && isCurrentSourceTV()) {
            mTvFragmentManager.cleanFragmentStack();
            Bundle bundle = new Bundle();
            bundle.putInt("input", event.getUnicodeChar());
            if(MenuConfigManager.getInstance().getProperty("enable_channel_search", "1").equals("1")) {
                mTvFragmentManager.showFragment(SearchChannelFragment.class, null, bundle);
            } else {
                mTvFragmentManager.showFragment(NumberFragment.class, null, bundle);
            }
            return true;
        }

        // On the MHL source (id 10) with a connected device, each remaining key is forwarded with
        // sendRcpKey before default handling.
        if (IsMhlSource()) {
            if (HitvManager.getInstance().getSourceManager().isMHLStatus()) {
                HitvManager.getInstance().getSourceManager().sendRcpKey(event.getKeyCode(), true);
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;//菜单键已转发给MHL设备，这里拦截掉。
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // On this customer build without a slot, back uses the default behaviour.
        if (CustomerUtil.isMaxhubCustomized()
                && !CustomerUtil.hasSlot()) {
            super.onBackPressed();
            Log.i(TAG, "onBackPressed: super.onBackPressed() and return。");
            return;
        }

        // Pops one fragment level. With nothing to pop, the home screen opens only when
        // enable_tv_back_to_launcher is "1"; otherwise nothing happens and the activity is not
        // finished.
        if (!TvFragmentManager.getInstance().backToPrevFragment(null)) {
            if (MenuConfigManager.getInstance().getProperty("enable_tv_back_to_launcher", "0")
                    .equals("1")) {
                Intent homeIntent = new Intent(Intent.ACTION_MAIN, null);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(homeIntent);
            }
        }
    }


    /**
     * Class name of the top activity of the most recent task, taken from
     * ActivityManager.getRunningTasks(1).
     */
    private String getRunningActivityName() {
        ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
        return cn.getClassName();
    }

    /**
     * Registers the given receiver for the hotkey, media-eject and shutdown actions; always
     * returns true.
     */
    public boolean registerBroRec(BroadcastReceiver mReceiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("seewo.intent.action.KEY_GET");
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction("android.intent.action.ACTION_SHUTDOWN");
        registerReceiver(mReceiver, filter);
        Log.i(TAG, "Jacon_Li registerBroRec !");
        return true;
    }

    @Override
    protected void onPause() {
        // The next info key after resuming shows TVInfoFragment again instead of closing it.
        isInfoKeyHasReceived = false;
        // Saves the current source id as the last source for onTvShowing to restore after a switch
        // to Android.
        saveLastChannel();
        isListenerEnable = false;
        isOnPauseBefore = true;
        mHandler.removeMessages(MSG_EASY_NOTE_RUN);
        // The handler keeps running while paused, so MSG_EASY_NOTE_RUN is handled 7 s later and
        // pops a fragment only if the marking activity is then on top.
        mHandler.sendEmptyMessageDelayed(MSG_EASY_NOTE_RUN, 7000);
        mTvFragmentManager.backToPrevFragment(null);
        Log.i(TAG, "Jacon_Li TvSettingActivity onPause after 10s backToPrevFragment !");
        TvTimerManager.BaseTvSettingTimer tvTimer = TvTimerManager.getInstance().getTimer(
                "TVSETTING_OSD_TIMER");
        if (tvTimer != null) {
            tvTimer.stop();
        }
        // Pairs with the registration in onResume.
        unregisterReceiver(receiver);
        // Stops the no-signal poll and removes its fragment, resetting the lost count.
        mHandler.removeCallbacks(updateNoSignal);
        hideAllDialog();
        if (isNoSignalAlive) {
            mTvFragmentManager.removeFragmentFromView("NO_SIGNAL_TAG");
            isNoSignalAlive = false;
            mSigLostCount = 0;
        }
        clearTask();
        super.onPause();

        boolean isStop = SystemProperties.getBoolean(PROPERTY_UWSD_STOP_TV, false);
        if (isStop) {
            onStop();
        }
    }

    /**
     * True when the top task's package is in the colon-separated list_ignore_mute_onstop_pkg.
     * Example: "a.b:c.d" with c.d on top gives true.
     */
    private boolean isIgnoreMute() {
        if (null == mIgnoreMutePkg) {
            mIgnoreMutePkg = MenuConfigManager.getInstance().getProperty("list_ignore_mute_onstop_pkg", "").split(":");
        }
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String pkgname = "";

        List<RunningTaskInfo> list = manager.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            RunningTaskInfo info = list.get(0);
            pkgname = info.topActivity.getPackageName();
        }
        for (int i = 0; i < mIgnoreMutePkg.length; i++) {
            if (pkgname.equals(mIgnoreMutePkg[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the input source to ANDROID_SOURCE; onStop calls it when the freeze overlay is up.
     */
    private void switchToAndroid() {
        try {
            mSourceApi.eventSystemInputSourceSetInputSource(ANDROID_SOURCE);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void switchToBlackScreen() {
        try {
            mSourceApi.eventSystemInputSourceSetInputSource(48);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.i(TAG, "Jacon_Li im here  onStop !!!!!!!!!!!--------------------!!!!!");
        // Dialog references are dropped; showNoProgramsScanDialog creates a new dialog next time.
        isListenerEnable = false;
        otaConfirmDialog = null;
        scanConfirmDialog = null;
        // With the freeze overlay up, freeze is disabled, the video window muted and the source
        // switched to Android before the overlay is removed.
        if (mFreezeView != null) {
            if (mFreezeApi != null) {
                try {
                    mFreezeApi.eventScreenFreezeEnable(false);
                    mWindowApi.eventScreenWindowMute(true);
                    switchToAndroid();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            onShowFreezeView(false);
        }
        mFreezeView = null;
        // The window is muted on stop unless the new top package is in the ignore list; the
        // property forces the mute either way and is cleared afterwards.
        boolean isMuteForAndroidDisplay = SystemProperties.getBoolean(PROPERTY_UWSD_STOP_TV, false);
        if ((isIgnoreMute() == false) || isMuteForAndroidDisplay) {
            if (mWindowApi != null) {
                try {
                    mWindowApi.eventScreenWindowMute(true);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        SystemProperties.set(PROPERTY_UWSD_STOP_TV, "false");

        // ACTION_GO_TO_ANDROID is broadcast on every stop.
        Intent intent = new Intent();
        intent.setAction(ACTION_GO_TO_ANDROID);
        sendBroadcast(intent);

        // Notifications stop reaching this activity; onResume adds the listener again.
        TvApiSDKManager.getInstance().removeNotifyHandle(listener);
        // Both branches pop one fragment level; on shutdown the references are released as well.
        if (noshutdown) {
            Log.i(TAG, "Jacon_Li ShutDownBroadcast noshutdown true finish !");
            mTvFragmentManager.backToPrevFragment(null);
        }

        if(!noshutdown) {
            Log.i(TAG, "Jacon_Li ShutDownBroadcast noshutdown false !");
            mTvFragmentManager.backToPrevFragment(null);
            relClassObj();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Under critical memory pressure, store a flag so that the next
        // onCreate drops the saved state instead of restoring the fragments.
        if (level >= TRIM_MEMORY_RUNNING_CRITICAL) {
            // commit writes synchronously, so the flag is stored before this method returns.
            Editor editor = sharedPreferences.edit();
            editor.putBoolean("need_recreate", true);
            editor.commit();
        }
    }

    /**
     * Audio focus is requested in onTvShowing; changes are only logged.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d(TAG, "onAudioFocusChange ===========> focusChange = " + focusChange);
    }

    /**
     * Registered in onResume and unregistered in onPause, so these actions take effect only while
     * the activity is in front.
     */
    public class TvSettingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes everything: the no-signal fragment, both dialogs and the fragment stack.
            if (intent.getAction().equals(ACTION_CLOSE_FRAGMENT)) {
                if (isNoSignalAlive) {
                    mTvFragmentManager.removeFragmentFromView("NO_SIGNAL_TAG");
                    isNoSignalAlive = false;
                }
                hideAllDialog();
                mTvFragmentManager.cleanFragmentStack();
                Log.d(TAG, "============> onReceive ACTION_CLOSE_FRAGMENT");
            } else if (intent.getAction().equals(ACTION_CLOSE_FREEZE)) {
                // The overlay is removed only when the service reports that disabling freeze
                // succeeded.
                if (mFreezeApi != null) {
                    boolean result = false;
                    try {
                        result = mFreezeApi.eventScreenFreezeEnable(false);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    if (result) {
                        onShowFreezeView(false);
                    }
                }
            } else if (intent.getAction().equals(ACTION_CONTROL_NO_SIGNAL)) {
                // False stops the poll and closes everything; true, also when the extra is absent,
                // restarts the poll after 1 s.
                isNoSignalShow = intent.getBooleanExtra(KEY_CONTROL, true);
                if (isNoSignalShow) {
                    mHandler.postDelayed(updateNoSignal, 1000);
                } else {
                    mHandler.removeCallbacks(updateNoSignal);
                    if (isNoSignalAlive) {
                        mTvFragmentManager.removeFragmentFromView("NO_SIGNAL_TAG");
                        isNoSignalAlive = false;
                    }
                    hideAllDialog();
                    mTvFragmentManager.cleanFragmentStack();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the saved last source, unregisters the receiver from onCreate and drops the API
        // references.
        clearLastChannel();
        unregisterReceiver(this.hotkeyReceiver);
        relClassObj();
        super.onDestroy();
    }

    private boolean isDialogShowing() {
        if ((otaConfirmDialog != null && otaConfirmDialog.isShowing())
                || (scanConfirmDialog != null && scanConfirmDialog.isShowing())) {
            return true;
        }
        return false;
    }

    private void hideAllDialog() {
        if (otaConfirmDialog != null && otaConfirmDialog.isShowing()) {
            otaConfirmDialog.dismiss();
        }
        if (scanConfirmDialog != null && scanConfirmDialog.isShowing()) {
            scanConfirmDialog.dismiss();
        }
    }

    /**
     * True when any bound scan API reports a scan in progress; unbound APIs are skipped and a
     * RemoteException gives false.
     */
    private boolean isScanning() {
        boolean scanning = false;
        try {
            if ((mAtvApi != null && mAtvApi.eventTvScanAtvIsScanning())
                    || (mAtscApi != null && mAtscApi.eventTvAtscIsScanning())
                    || (mDtmbApi != null && mDtmbApi.eventTvScanDtmbIsScanning())
                    || (mDvbtApi != null && mDvbtApi.eventTvScanDvbtIsScanning())
                    || (mDvbcApi != null && mDvbcApi.eventTvScanDvbcIsScanning())) {
                scanning = true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return scanning;
    }

    /**
     * Tuner categories are DTMB, DVB-T, DVB-C, ATV, ATSC, DVB-S and the generic TV category. An
     * unknown source or a failed call gives false.
     */
    private boolean isCurrentSourceTV() {
        EnumInputSourceCategory scanType = null;
        try {
            if (mSourceApi != null) {
                EntityInputSource inputSource = mSourceApi.eventSystemInputSourceGetInputSource();
                if (inputSource != null) {
                    scanType = inputSource.category;
                }
            }
            if (scanType != null) {
                return (scanType.equals(EnumInputSourceCategory.INPUTSOURCE_DTMB)
                        || scanType.equals(EnumInputSourceCategory.INPUTSOURCE_DVBT)
                        || scanType.equals(EnumInputSourceCategory.INPUTSOURCE_DVBC)
                        || scanType.equals(EnumInputSourceCategory.INPUTSOURCE_ATV)
                        || scanType.equals(EnumInputSourceCategory.INPUTSOURCE_ATSC)
                        || scanType.equals(EnumInputSourceCategory.INPUTSOURCE_DVBS)
                        || scanType.equals(EnumInputSourceCategory.INPUTSOURCE_TV));
            }
        } catch (NullPointerException | RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Needs both APIs bound. The generic TV category counts as DTV only when the current channel
     * exists and is not ATV; the digital categories count directly. A missing source defaults to
     * ATV, which gives false.
     */
    private boolean isInDTVSource() {
        if (mSourceApi != null && mChannelsApi != null) {
            try {
                EnumInputSourceCategory category = EnumInputSourceCategory.INPUTSOURCE_ATV;
                EntityInputSource inputSource = mSourceApi.eventSystemInputSourceGetInputSource();
                if (inputSource != null) {
                    category = inputSource.category;
                }
                EntityChannel channel = mChannelsApi.eventTVChannelsGetChannel();
                return ((category == EnumInputSourceCategory.INPUTSOURCE_TV) && channel != null && channel.tvCategory != EnumInputSourceCategory.INPUTSOURCE_ATV)
                        || category == EnumInputSourceCategory.INPUTSOURCE_DTMB
                        || category == EnumInputSourceCategory.INPUTSOURCE_ATSC
                        || category == EnumInputSourceCategory.INPUTSOURCE_DVBC
                        || category == EnumInputSourceCategory.INPUTSOURCE_DVBT
                        || category == EnumInputSourceCategory.INPUTSOURCE_DVBS;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Only the ATV category counts; a missing source defaults to DTMB, so the result is false.
     */
    private boolean isInATVSource() {
        boolean found = false;
        if (mSourceApi != null && mChannelsApi != null) {
            try {
                EnumInputSourceCategory category = EnumInputSourceCategory.INPUTSOURCE_DTMB;
                EntityInputSource inputSource = mSourceApi.eventSystemInputSourceGetInputSource();
                if (inputSource != null) {
                    category = inputSource.category;
                }
                if (category == EnumInputSourceCategory.INPUTSOURCE_ATV) {
                    found = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return found;
    }

    /**
     * Checks the service-reported source id against 12, the same id IsPCSource reads from the
     * system property.
     */
    private boolean isInPCSource() {
        if (mSourceApi != null && mChannelsApi != null) {
            try {
                EntityInputSource inputSource = mSourceApi.eventSystemInputSourceGetInputSource();
                if (inputSource != null && inputSource.id == 12) {
                    return true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Only on DTV sources: true for audio or data service types, which keeps updateNoSignal
     * counting even with a normal signal.
     */
    private boolean isAudioDataChannel() {
        if (isInDTVSource() && mChannelsApi != null) {
            try {
                EntityChannel channel = mChannelsApi.eventTVChannelsGetChannel();
                return channel != null && (channel.serviceType == EnumChannelType.CHANNEL_TYPE_AUDIO
                        || channel.serviceType == EnumChannelType.CHANNEL_TYPE_DATA);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * These five fragments count as shortcuts: key handlers and notifications may replace them as
     * if the stack were empty.
     */
    private boolean isShortCutFragmentShowing() {
        String topFragment = mTvFragmentManager.getTopFragmentName();
        return topFragment.equals(TVInfoFragment.class.getSimpleName())
                || topFragment.equals(ZoomFragment.class.getSimpleName())
                || topFragment.equals(NicamFragment.class.getSimpleName())
                || topFragment.equals(NumberFragment.class.getSimpleName())
                || topFragment.equals(CaptionFragment.class.getSimpleName());
    }

    private boolean showScanDialogIfNeeded() {
        if (isCurrentSourceTV()) {
            try {
                if (mChannelsApi != null) {
                    EntityChannel curChannel = mChannelsApi.eventTVChannelsGetChannel();
                    List<EntityChannel> channelList = null;
                    if (curChannel != null) {
                        channelList = mChannelsApi.eventTVChannelsGetChannelList(curChannel.tvCategory);
                    }

                    if ((curChannel == null) || (channelList == null) || (channelList.size() == 0)) {
                        addTask(new Runnable() {

                            @Override
                            public void run() {
                                showNoProgramsScanDialog();
                            }
                        });
                        return true;
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void executeNotifyAction(String action, Bundle bundle) {
        Log.i("Jacon_Li TvSettingActivity", "executeNotifyAction " + action);
        switch (action) {
            // ATV and DTMB scan-finished notifications show the channel list 3 s later; a repeat
            // within that time restarts the delay.
            case "notifyTvScanAtvScanFinished":
            case "notifyTvScanDtmbScanFinished":
                mHandler.removeMessages(MSG_CHANNEL_SCAN_FINISH);
                mHandler.sendEmptyMessageDelayed(MSG_CHANNEL_SCAN_FINISH, 3000);
                break;
            default:
                break;
        }
        // Any notification while the freeze overlay is up re-checks the freeze state after 50 ms,
        // even while paused.
        if (mFreezeView != null) {
            mHandler.sendEmptyMessageDelayed(MSG_FREEZE_STATUS_CHANGED, 50);
        }

        // Everything below acts only while resumed.
        if (!isListenerEnable) {
            return;
        }

        String fragmentId = mTvFragmentManager.getTopFragmentName();
        int type;
        // Action names map to a local type: 0 channel change, 1 signal, 2 CEC, 3 input source, 4
        // keypad lock; other actions get -1 and are ignored.
        switch (action) {
            case "notifySystemSignalChange":
                type = 1;
                break;
            case "notifySystemCecChange":
                type = 2;
                break;
            case "notifySystemInputSourceChange":
                type = 3;
                break;
            case "notifyTvChannelChange": {
                type = 0;
                break;
            }
            case "notifyKeyPadLockedPopupMsg":
                type = 4;
                break;

            default:
                type = -1;
                break;
        }
        switch (type) {
            case 0:
            case 1:
                // Channel or signal changes show TVInfoFragment, but not over tuning, auto-tune,
                // channel-list or 2D EPG screens. The task re-checks the stack when it runs and
                // does nothing if TVInfoFragment is already on top; on the branded devices it only
                // clears the stack.
                if (!fragmentId.equals(AtvManualTuningFragment.class.getSimpleName())
                        && !fragmentId.equals(DtvManualTuningSettingFragment.class.getSimpleName())
                        && !fragmentId.equals(AutoTuneFragment.class.getSimpleName())
                        && !fragmentId.equals(ChannelListFragment.class.getSimpleName())
                        && !fragmentId.equals(EPGFragment2D.class.getSimpleName())) {
                    addTask(new Runnable() {
                        @Override
                        public void run() {
                            if ((mTvFragmentManager.getBackStackEntryCount() == 0 || isShortCutFragmentShowing())
                                    && !StringUtils.isEquals(mTvFragmentManager.getTopFragmentName(), TVInfoFragment.class.getSimpleName())) {
                                mTvFragmentManager.cleanFragmentStack();

                                if(!"cvtouch".equals(SystemProperties.get("ro.cvte.brand"))) {
                                    mTvFragmentManager.showFragment(TVInfoFragment.class, null, null);
                                }
                            }
                        }
                    });
                }
                break;
            case 2:
                // A CEC change closes all menus.
                addTask(new Runnable() {
                    @Override
                    public void run() {
                        mTvFragmentManager.cleanFragmentStack();
                    }
                });
                break;
            case 3: {
                // A source change onto a tuner source refreshes channel info on a new thread.
                if (isCurrentSourceTV()) {
                    new Thread(mUpdateChannelInfo).start();
                }
                break;
            }

            case 4:
                // Keypad lock shows a short toast.
                addTask(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), R.string.setting_keypad_lock, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void initSurfaceView() {
        // The DTV instance and player are created once per activity instance; a player that
        // already exists in the player manager is reused.
        if (null == mDTV) {
            Log.d(TAG, "mDTV is null, need to init ... from hisi.");
            mDTV = DTV.getInstance(DTV_PLUGIN_NAME);
            PlayerManager playerManager = mDTV.getPlayerManager();

            if (playerManager.getPlayers().size() > 0) {
                mPlayer = playerManager.getPlayers().get(0);
            } else {
                mPlayer = playerManager.createPlayer();
            }
        }
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_tv);
        mSurfaceView.setVisibility(View.VISIBLE);
        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        // The callback hands the holder to the player with a transparent format each time the
        // surface is created; the other two callbacks only log.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                Log.d(TAG, "==>>> Pro SurfaceView surfaceCreated, bind Hisi holder.");
                surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
                if (null != mPlayer) {
                    Log.d(TAG, "Sub.. setSurface == to show subtitle.");
                    mPlayer.setSurface(surfaceHolder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                Log.d(TAG, "==>>> SurfaceView surfaceChanged");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                Log.d(TAG, "==>>> SurfaceView surfaceDestroyed");
            }
        });
    }

    /**
     * 通过广播通知MCU服务
     * @param field 广播附带数据的键
     * @param cmd 广播附带数据的值
     */
    public void sendBroad2McuSer(String field, String cmd) {
        Intent intent = new Intent();
        intent.setAction(McuAction);
        intent.putExtra(field, cmd);
        sendBroadcast(intent);
        Log.i("TvSettingActivity", "Jacon_Li sendBroad2McuSer finish !");
    }

    private boolean onTvShowing() {
        // Reads the launch extras, requests music audio focus when entering from the launcher,
        // then binds again and applies the input source and window state in the callback.
        isLauncherGoToTv = getIntent().getBooleanExtra("isLauncherGoToTv", false);
        final Intent launchIntent = getIntent();
        final int sourceId = launchIntent.getIntExtra(KEY_INPUT_SOURCE_ID, -1);
        final int sourceName = launchIntent.getIntExtra(KEY_INPUT_SOURCE_NAME, -1);

        if (isLauncherGoToTv) {
            AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
            int result = am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            Log.d(TAG, "onTvShowing requestAudioFocus ===============> " + result);
        }

        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {

            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    // Fills these two fields only if onCreate's connection has not set them
                    // already.
                    if (mSourceApi == null) {
                        mSourceApi = iTvApiManager.getTVApiSystemInputSource();
                    }
                    if (mWindowApi == null) {
                        mWindowApi = iTvApiManager.getTVApiScreenWindow();
                    }

                    // Nothing is changed unless the window API is available.
                    if (mWindowApi != null) {
                        Log.d(TAG, "isLauncherGoToTv = " + isLauncherGoToTv);
                        try {
                            Log.d(TAG, "sourceId = " + sourceId + "sourceName = " + sourceName);

                            // Choice order: inputSourceId if positive and not Android, else
                            // SourceName the same way, else the saved last source when the service
                            // currently reports Android; ACTION_SWITCH_TOUCH then carries the new
                            // source. Example: no extras, current id 13, saved 5 switches to 5.
                            if (((sourceId > 0) && (sourceId != ANDROID_SOURCE))) {
                                Log.d(TAG, "EntityInputSource id = " + sourceId);
                                mSourceApi.eventSystemInputSourceSetInputSource(sourceId);
                            } else if (((sourceName > 0) && (sourceName != ANDROID_SOURCE))) {
                                Log.d(TAG, "sourceName id = " + sourceName);
                                mSourceApi.eventSystemInputSourceSetInputSource(sourceName);
                            } else {
                                int lastSourceId = SystemProperties.getInt(PROPERTY_LAST_TV_SOURCE_ID, -1);

                                Log.d(TAG, "lastSourceId id = " + lastSourceId);
                                EntityInputSource inputSource = mSourceApi.eventSystemInputSourceGetInputSource();
                                // clearLastChannel writes -1, so a cleared property skips the
                                // restore.
                                if ((lastSourceId >= 0 ) && (inputSource != null) && (inputSource.id == ANDROID_SOURCE)) {
                                    mSourceApi.eventSystemInputSourceSetInputSource(lastSourceId);

                                    inputSource = mSourceApi.eventSystemInputSourceGetInputSource();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("EntityInputSource", inputSource);
                                    Intent intent = new Intent(ACTION_SWITCH_TOUCH);
                                    intent.putExtras(bundle);
                                    sendBroadcast(intent);
                                    Log.d(TAG, "sendBroadcast to change touch from id: " + inputSource.id);
                                }
                            }

                            // The saved source is cleared after use, so a later resume does not
                            // restore it again.
                            clearLastChannel();
                            if (isLauncherGoToTv) {
                                mWindowApi.eventScreenWindowSetFull();
                                // launchIntent is the activity's own intent, so clearing the extra
                                // here makes the next onResume read false and take the unmute
                                // branch instead.
                                launchIntent.putExtra("isLauncherGoToTv", false);
                            } else {
                                mWindowApi.eventScreenWindowMute(false);
                                // One-shot: when the first-run property reads "false" the
                                // broadcast is sent and the property set to "true", so later
                                // launches skip it.
                                if(SystemProperties.get("seewo.first.tvsetting").equals("false"))
                                {
                                    sendBroad2McuSer("GotoPcSource","bingo");
                                    SystemProperties.set("seewo.first.tvsetting","true");
                                }
                            }
                            // Publishes the alias of the top fragment through the properties API.
                            if (mPropApi != null) {
                                mPropApi.set("persist.sys.CVT_IN_LAUNCHER", "false");
                                String currentFragment = mTvFragmentManager.getTopFragmentName();
                                mPropApi.set("sys.TvSettingActivity", FragmentAliasHelper.getAlias(null, currentFragment));
                            }
                            mHandler.sendEmptyMessage(MSG_RESUME_SCAN_CONFIRM_DIALOG);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

        return true;
    }

    /**
     * Showing when already shown, or hiding when already hidden, does nothing. The overlay sits
     * bottom-left, offset 20 px on each axis. If removeView throws, mFreezeView stays set.
     */
    private void onShowFreezeView(boolean freeze) {
        if ((null == mFreezeView) && !freeze) {
            Log.d("ken", "onShowFreezeView do nothing, has hide");
            return;
        } else if ((null != mFreezeView) && freeze) {
            Log.d("ken", "onShowFreezeView do nothing, has show");
            return;
        }
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (freeze) {
            Log.d("ken", "onShowFreezeView show view");
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mFreezeView = inflater.inflate(R.layout.freeze, null);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.LEFT | Gravity.BOTTOM;
            params.x = 20;
            params.y = 20;
            wm.addView(mFreezeView, params);
        } else {
            Log.d("ken", "onShowFreezeView hide view");
            try {
                wm.removeView(mFreezeView);
                mFreezeView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Steps cyclically: with 3 options, index 2 wraps to 0. Then sets the manual-scan standard and
     * toasts both current names.
     */
    private void changeVideo() {
        if (mCurVideoStdIndex < videoStdOps.size() - 1) {
            ++mCurVideoStdIndex;
        } else {
            mCurVideoStdIndex = 0;
        }
        eVideoStd = videoStdOps.get(mCurVideoStdIndex);
        try {
            mAtvApi.eventTvScanAtvSetManualScanVideoStandard(eVideoStd);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        showForceChangeToast();
    }

    /**
     * Same cyclic step as changeVideo for the audio standard.
     */
    private void changeSound() {
        if (mCurAudioStdIndex < audioStdOps.size() - 1) {
            ++mCurAudioStdIndex;
        } else {
            mCurAudioStdIndex = 0;
        }
        eAudioStd = audioStdOps.get(mCurAudioStdIndex);
        try {
            mAtvApi.eventTvScanAtvSetManualScanAudioStandard(eAudioStd);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        showForceChangeToast();
    }

    private void showForceChangeToast() {
        // Toast text is "video:audio" taken from the display arrays at the current indices.
        Toast.makeText(this, mVideoStdArray[mCurVideoStdIndex] + ":" + mAudioStdArray[mCurAudioStdIndex], Toast.LENGTH_SHORT).show();
    }

    private void saveLastChannel() {
        // Copies the current source id; an unset property is stored as "-1".
        int sourceId = SystemProperties.getInt(KEY_TV_INPUT_SOURCE_ID, -1);
        SystemProperties.set(PROPERTY_LAST_TV_SOURCE_ID, ""+sourceId);
    }

    /**
     * True when the source-id property holds 10.
     */
    private Boolean IsMhlSource() {
        int sourceId = SystemProperties.getInt(KEY_TV_INPUT_SOURCE_ID, -1);
        return sourceId == 10?true:false;
    }

    /**
     * True when the source-id property holds 12.
     */
    private Boolean IsPCSource() {
        int sourceId = SystemProperties.getInt(KEY_TV_INPUT_SOURCE_ID, -1);
        return sourceId == 12?true:false;
    }

    private Boolean IsHostSource() {
        return false;
    }

    private Boolean IsAndroidSlotSource() {
        return false;
    }

    private void clearLastChannel() {
        // -1 is the value every reader treats as no saved source.
        SystemProperties.set(PROPERTY_LAST_TV_SOURCE_ID, "-1");
    }
    private int getLastChannel() {
        int sourceId = -1;
        int current = SystemProperties.getInt(KEY_TV_INPUT_SOURCE_ID, -1);
        if (current == ANDROID_SOURCE) {
            sourceId = SystemProperties.getInt(PROPERTY_LAST_TV_SOURCE_ID, -1);
        }

        return sourceId;
    }

    private void relClassObj() {
        // Called from onStop on shutdown and from onDestroy. mshowScanDialogIfNeeded becomes false
        // as well.
        mTvFragmentManager = null;
        mLoadingBar = null;
        // API fields return to null, so the null checks elsewhere skip the service calls.
        mSourceApi = null;
        mChannelsApi = null;
        mAntennaTypeApi = null;
        mAtvApi = null;
        mAtscApi = null;
        mDtmbApi = null;
        mDvbtApi = null;
        mDvbcApi = null;
        mCecApi = null;
        mSignalApi = null;
        mBacklightApi = null;
        mWindowApi = null;
        mTtxApi = null;
        mFreezeApi = null;
        mPropApi = null;
        mSubtitleApi = null;
        mshowScanDialogIfNeeded = false;
        mMenuConfigManager = null;
    }
}
