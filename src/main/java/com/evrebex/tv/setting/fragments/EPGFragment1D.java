/*
 * Shows a program guide one day at a time. It has a channel list, the selected channel's programs
 * for a chosen day, details of the highlighted program, a running clock and a live
 * picture-in-picture preview. On creation it connects to the TV service, finds the playing channel
 * and starts a chain of background loads: each run fetches one day of events for one channel, then
 * posts a message whose handler starts the next run, fanning out from the playing channel and then
 * moving a day forward. Loaded events go into a map keyed by channel id, which the loader, the
 * change-notification thread and the list refresh each access while holding the lock of the loader
 * runnable. Selecting a channel or a day filters that map into the list the program adapter shows,
 * and each key press restarts an idle timer that clears the fragment stack when it fires.
 */
package com.evrebex.tv.setting.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityChannel;
import com.evrebex.tv.api.aidl.EntityEpgEvent;
import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.ITVApiDtvEpgAidl;
import com.evrebex.tv.api.aidl.ITVApiScreenWindowAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemDateTimeAidl;
import com.evrebex.tv.api.aidl.ITVApiTvChannelsAidl;
import com.evrebex.tv.api.aidl.ITVApiTvPvrAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.ITvNotifyListener;
import com.evrebex.tv.api.gson.Gson;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.base.BaseFragment;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.controller.TvTimerManager;
import com.evrebex.tv.setting.widget.AutoScrollView;
import com.evrebex.tv.setting.widget.CustomDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * EPG 节目单
 */
public class EPGFragment1D extends BaseFragment {

    /**
     * 两个listeview(一个控制器listview控制频道列表,一个为节目表listview)
     * 上方有一个TextView显示当前时间,左下角有一个预览窗口,显示当前播放的节目内容
     * 右下角让用户选择不同日期的节目单和每个节目对应的信息
     */
    private ListView mChannelListView;
    private ListView mProgramListView;
    private TextView mCurTime;
    private SurfaceView mTvPreview;
    private ProgressBar mLoadingBar;//用于在加载节目信息前显示出来
    private TextView mProgramName;//节目名称
    private TextView mProgramInfo;//节目详细信息
    private TextView mProgramDate;//从哪一天开始的节目单(是否为今日,或者是哪一天)
    private TextView mProgramTime;//节目时间
    private TextView mTextSelectEpgDay;//显示何日的节目单
    private View mContainerSelectEpg;//装有mTextSelectEpgDay和一个箭头标志的布局容器
    private AutoScrollView mScrollView;//对完整的节目进行文字滚动,即简介详细信息

    private CustomDialog mOperationDialog;//选中某个节目后,确认节目播放还是预约播放的信息框

    private ViewGroup mOperationContainer;//改变操作容器
    private ChannelListAdapter mChannelListAdapter;
    /**
     * Stays null until the handler receives MSG_EPG_LOADED; it wraps mCurEpgList itself, so
     * refreshCurEpgList only edits that list and calls notifyDataSetChanged.
     */
    private EpgAdapter mEpgAdapter;//保存节目信息的列表
    private SimpleDateFormat mTimeFormat;//HH:mm(两位数,不足补0. 例06:09)
    private SimpleDateFormat mDateFormat;//yyyy/MM/dd
    private SimpleDateFormat mDateTimeFormat;//yyyy/MM/dd HH:mm:ss

    /**
     * Set after the first PIP sizing so the window position is sent once per fragment instance.
     */
    private boolean mPreviewInitialized = false;//是否初始化预览

    private Handler mHandler;
    private Thread mLoadEpgThread;//读取数据库中EPG数据
    private static final int MSG_EPG_LOADED = 0;//完成对所有频道的epg数据的加载/更新
    private static final int MSG_EPG_CHANGED = 1;//epg发生改变
    /**
     * Posted after a load run when the first result has already been shown or when a run found no
     * events, so the handler simply starts the next run.
     */
    private static final int MSG_CHECK_NEW_EPG = 2;//检查是否还有新的EPG节目需要加载更新
    private List<EntityChannel> mChannelList;//所有频道信息的列表
    /**
     * Events of the selected channel that overlap the selected day; rebuilt on the UI thread by
     * refreshCurEpgList and shared by reference with mEpgAdapter.
     */
    private List<EntityEpgEvent> mCurEpgList;//当前选中频道的epg信息列表

    /**
     * Written by the loader and by UpdateEpgThread and read by refreshCurEpgList, each while
     * holding the lock of mLoadEpgData; the day filter assumes each list is in start-time order.
     */
    private Map<Integer, List<EntityEpgEvent>> mChannelEpgMap;//频道id与其查询到的节目单信息的映射表(key:频道ID,value:节目信息列表)
    /**
     * Set by the loader at the end of a pass whose window start has reached mLoadEpgEndTime; after
     * that the handler starts no further load runs.
     */
    private boolean mIsLoadingCompleted = false;//epg信息是否加载完成
    /**
     * Set in onDetach; the handler and the loader check it, so the chain of load runs ends after
     * the fragment detaches.
     */
    private boolean mStopLoadingThread = false;//加载epg的线程是否停止
    /**
     * False until the first non-empty result has been stored; decides whether a load run posts
     * MSG_EPG_LOADED (build the lists) or MSG_CHECK_NEW_EPG (just continue).
     */
    private boolean mEPGDataLoaded = false;//EPG加载信息是否完成
    /**
     * Index in mChannelList of the channel playing when the guide opened; loading fans out from it
     * and the channel list starts selected there.
     */
    private int mStartLoadEpgPosition;
    /**
     * Index of the channel the next load run fetches; the loader moves it outwards from
     * mStartLoadEpgPosition, alternating sides, and resets it to the start for each new day.
     */
    private int mLoadingEpgChPosition;
    /**
     * Start, in seconds, of the one-day window being loaded; it begins at the service's current
     * time and advances by DAY_SECONDS after each full pass over the channels (after every run
     * when there is only one channel).
     */
    private long mLoadingEpgStartTime;
    /**
     * Seven days after the first window start. Example: a start of 1,000,000 gives 1,604,800.
     */
    private long mLoadEpgEndTime;
    private long mMinDayStartTime;//可查询节目单的最早日期(首次加载当天的起始时间)
    /**
     * Zero means the clock has not been read from the service yet; afterwards mUpdateTime counts
     * it up by one on each tick.
     */
    private long mCurDateTime = 0;//记录系统当前的时间
    /**
     * Seconds in a day; all event and day times here are in seconds and are multiplied by 1000
     * before formatting.
     */
    private static final int DAY_SECONDS = 86400;
    /**
     * Local midnight, in seconds, of the day whose programs are listed; the left and right keys
     * move it by DAY_SECONDS, within mMinDayStartTime to six days after it.
     */
    private long mSelectEpgDayTime;//当前选择查询的节目单起始日期
    private static final String TVSETTING_EPG_TIMER = "TVSETTING_EPG_TIMER";
    /**
     * Idle timer kept in the timer manager under TVSETTING_EPG_TIMER; stopped in onPause and
     * restarted on each key press.
     */
    private TvTimerManager.BaseTvSettingTimer mEPGTimer = null;

    //System builtin apis
    private Gson mGson;
    private ITVApiDtvEpgAidl mEpgApi;
    private ITVApiScreenWindowAidl mScreenApi;
    private ITVApiSystemDateTimeAidl mTimeApi;
    private ITVApiTvPvrAidl mPvrApi;
    private ITVApiTvChannelsAidl mChannelApi;

    /**
     * 一段时间没有按键操作后,则清空界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key counts as activity, so the countdown to clearing the fragment stack starts over.
        if (mEPGTimer != null) {
            mEPGTimer.restart();//重置计时器
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops receiving EPG change notifications once the fragment is stopped.
        TvApiSDKManager.getInstance().removeNotifyHandle(notifyListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the thread that created the fragment, so the loader's results reach the views
        // only through here; every case returns early once mStopLoadingThread is set.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_EPG_LOADED:
                        if (mStopLoadingThread) return;//终止加载,直接结束
                        mEPGDataLoaded = true;
                        // The first non-empty load means at least one channel has events, so the
                        // lists are built now rather than after all loading finishes.
                        mChannelListAdapter = new ChannelListAdapter(getActivity(), mChannelList);//初始化频道列表
                        mChannelListView.setAdapter(mChannelListAdapter);
                        mChannelListView.requestFocus();
                        mChannelListView.setSelection(mStartLoadEpgPosition);//跳转到当前播放的频道项上
                        //完成加载,显示节目界面(listview和控制预览的布局)
                        mLoadingBar.setVisibility(View.INVISIBLE);
                        mContainerSelectEpg.setVisibility(View.VISIBLE);
                        mTextSelectEpgDay.setText(mDateFormat.format(mSelectEpgDayTime * 1000));//设置当前查询日期
                        // The adapter wraps mCurEpgList directly, so later refreshes of that list
                        // show up after notifyDataSetChanged.
                        mEpgAdapter = new EpgAdapter(getActivity(), mCurEpgList);
                        mProgramListView.setAdapter(mEpgAdapter);
                        // Each load run handles one channel and one day, so the next run is
                        // started here to keep the chain going.
                        if (!mIsLoadingCompleted) {
                            mLoadEpgThread = new Thread(mLoadEpgData);
                            mLoadEpgThread.start();//开启下一个频道的epg信息加载
                        }
                        break;
                    case MSG_EPG_CHANGED:
                        if (mStopLoadingThread || mEpgAdapter == null) return;
                        //显示新的epg数据信息
                        refreshCurEpgList(mChannelListView.getSelectedItemPosition());
                        break;
                    case MSG_CHECK_NEW_EPG:
                        // Skipped after detach or completion, which is where the chain of load
                        // runs ends.
                        if (mStopLoadingThread || mIsLoadingCompleted) return;
                        mLoadEpgThread = new Thread(mLoadEpgData);
                        mLoadEpgThread.start();
                        break;
                }
            }
        };
        // These formatters use the device's default time zone, so day boundaries derived with
        // mDateFormat are local midnights.
        mTimeFormat = new SimpleDateFormat("HH:mm");
        mDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        mDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        mChannelEpgMap = new HashMap<>();
        mCurEpgList = new ArrayList<>();

        mGson = new Gson();
        //从ApiSDKManager获取tvapi的各个类
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager tvapi) {
                try {
                    mEpgApi = tvapi.getTVApiDtvEpg();
                    mScreenApi = tvapi.getTVApiScreenWindow();
                    mTimeApi = tvapi.getTVApiSystemDateTime();
                    mPvrApi = tvapi.getTVApiTvPvr();
                    mChannelApi = tvapi.getTVApiTvChannels();
                    if (mTimeApi != null) {
                        // Service time in seconds; the first load window starts here and loading
                        // covers up to seven days beyond it.
                        mLoadingEpgStartTime = mTimeApi.eventSystemDateTimeGetDateTime();
                        mLoadEpgEndTime = mLoadingEpgStartTime + DAY_SECONDS * 7;
                        // Formatting to yyyy/MM/dd and parsing back drops the time of day, giving
                        // local midnight in seconds. Example: a current time of 14:30 yields that
                        // day's 00:00, which becomes both the earliest selectable day and the
                        // initial selection.
                        mMinDayStartTime = mSelectEpgDayTime =
                                mDateFormat.parse(mDateFormat.format(mLoadingEpgStartTime * 1000)).getTime() / 1000;
                    }

                    if (mChannelApi != null) {
                        //获得当前输入源的所有通道节目列表
                        EntityInputSource curInputSource = tvapi.getTVApiSystemInputSource().eventSystemInputSourceGetInputSource();
                        mChannelList = mChannelApi.eventTVChannelsGetChannelList(curInputSource.category);
                        //记录当前播放的channel代号
                        EntityChannel curChannel = mChannelApi.eventTVChannelsGetChannel();
                        // If the playing channel is not found, both positions keep their default
                        // of 0, so loading starts from the first channel.
                        for (int i = 0, count = mChannelList.size(); i < count; i++) {
                            if (curChannel.channelId == mChannelList.get(i).channelId) {
                                mStartLoadEpgPosition = i;
                                mLoadingEpgChPosition = mStartLoadEpgPosition;
                            }
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // Registered before loading starts so changes reported while loading still trigger a
        // reload of the named channels.
        TvApiSDKManager.getInstance().addNotifyHandle(notifyListener);
        // Starts the chain of load runs; every later run is started by the handler.
        mLoadEpgThread = new Thread(mLoadEpgData);
        mLoadEpgThread.start();
        initTimer();
    }

    private void initTimer() {
        // The task clears the fragment stack only if the fragment is still attached to an
        // activity.
        mEPGTimer = new TvTimerManager.BaseTvSettingTimer(1000L) {
            @Override
            protected TimerTask newTimerTask() {
                return new TimerTask() {
                    public void run() {
                        if (getActivity() != null && isAdded())
                            TvFragmentManager.getInstance().cleanFragmentStack();
                    }
                };
            }
        };
        TvTimerManager.getInstance().putTimer(TVSETTING_EPG_TIMER, mEPGTimer);
        mEPGTimer.start(60 * 1000L, 0L);
    }

    @Override
    public void onPause() {
        if (mEPGTimer != null) {
            // Stopping here keeps the idle task from clearing the fragment stack while the
            // fragment is paused.
            mEPGTimer.stop();
        }
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_epg_1d, container, false);
        mCurTime = (TextView) contentView.findViewById(R.id.text_current_time);
        mProgramName = (TextView) contentView.findViewById(R.id.text_program_title);
        mProgramInfo = (TextView) contentView.findViewById(R.id.text_program_description);
        mProgramTime = (TextView) contentView.findViewById(R.id.text_program_time);
        mProgramDate = (TextView) contentView.findViewById(R.id.text_program_date);
        mTvPreview = (SurfaceView) contentView.findViewById(R.id.tv_preview_window);
        mChannelListView = (ListView) contentView.findViewById(R.id.list_channel);
        mProgramListView = (ListView) contentView.findViewById(R.id.list_program);
        mOperationDialog = CustomDialog.getInstance(getActivity());
        mLoadingBar = (ProgressBar) contentView.findViewById(R.id.progress_loading_epg);
        mTextSelectEpgDay = (TextView) contentView.findViewById(R.id.text_select_epg_day);
        mContainerSelectEpg = contentView.findViewById(R.id.container_select_epg_day);
        mScrollView = (AutoScrollView) contentView.findViewById(R.id.scrollView);
        initOperationDialogView();//控制频道后弹出对话框初始化
        initListViewListener();//初始化所有ListView的监听

        //设置当前时间
        mHandler.post(mUpdateTime);
        //初始化预览窗口位置
        ViewTreeObserver vto = mTvPreview.getViewTreeObserver();
        // The preview's screen position and size are known only after layout, so the PIP window is
        // set from the first global layout callback.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //setPreviewSize需在FrameLayout填充后执行
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mTvPreview.getViewTreeObserver().removeOnGlobalLayoutListener(this);//解除相应监听
                } else {
                    //兼容性编程
                    mTvPreview.getViewTreeObserver().removeGlobalOnLayoutListener(this);//已被弃用
                }
                if (getActivity() == null || !isAdded() || mPreviewInitialized || mScreenApi == null) return;
                mPreviewInitialized = true;
                int[] locations = new int[2];
                // getLocationOnScreen gives absolute screen coordinates, which are sent together
                // with the view's size as the PIP rectangle.
                mTvPreview.getLocationOnScreen(locations);
                try {
                    mScreenApi.eventScreenWindowSetPipValue
                            (locations[0], locations[1], mTvPreview.getWidth(), mTvPreview.getHeight());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        //选取左右查询节目日期
        mTextSelectEpgDay.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled; up events fall through and return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // The earliest selectable day is mMinDayStartTime, the day loading
                            // began; on that day, left does nothing but is still consumed.
                            if (mSelectEpgDayTime - DAY_SECONDS >= mMinDayStartTime) {
                                mSelectEpgDayTime = mSelectEpgDayTime - DAY_SECONDS;
                                //刷新Epg信息
                                refreshCurEpgList(mChannelListView.getSelectedItemPosition());
                                mTextSelectEpgDay.setText(mDateFormat.format(mSelectEpgDayTime * 1000));
                                //刷新整个Epg相关GUI信息
                                refreshEpgInfoText(0);
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Allows at most six days after the first day, so seven days can be
                            // chosen. Example: with mMinDayStartTime M, right stops at M + 518400.
                            if (mSelectEpgDayTime + DAY_SECONDS <= mMinDayStartTime + DAY_SECONDS * 6) {
                                mSelectEpgDayTime = mSelectEpgDayTime + DAY_SECONDS;
                                // The list is refreshed before the detail text because
                                // refreshEpgInfoText(0) reads row 0 from the adapter.
                                refreshCurEpgList(mChannelListView.getSelectedItemPosition());
                                mTextSelectEpgDay.setText(mDateFormat.format(mSelectEpgDayTime * 1000));
                                refreshEpgInfoText(0);
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            //若还没有加载一条epg信息,则拦截下移按键
                            if (mEpgAdapter.getCount() <= 0) return true;
                            break;
                    }
                }
                return false;
            }
        });
        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mHandler.removeCallbacksAndMessages(null);//移去所有回调,即移去handler通信,避免内存泄露
        mStopLoadingThread = true;//告知线程终止循环loading操作
        notifyListener = null;
        if (mScreenApi != null) {
            try {
                // Returns the TV picture from the preview window to full screen when the guide
                // goes away.
                mScreenApi.eventScreenWindowSetFull();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void initListViewListener() {
        //频道列表
        mChannelListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // A new channel selection rebuilds the program list for the selected day and shows the
            // details of its first program, or clears them if it has none.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshCurEpgList(position);
                refreshEpgInfoText(0);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mChannelListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The selector is drawn only while the list is focused; when focus moves to the
                // programs, the selected channel stays marked by blue text instead.
                mChannelListView.setSelector(hasFocus ? R.drawable.epg_bg_focus : R.drawable.shape_rectangle_transparent);
                View selectView = mChannelListView.getSelectedView();
                if (selectView != null) {
                    TextView title = (TextView) selectView.findViewById(R.id.text_title);
                    title.setTextColor(hasFocus ? Color.WHITE : getResources().getColor(R.color.item_color_blue));
                    TextView channelNum = (TextView) selectView.findViewById(R.id.textView_channelNum);
                    channelNum.setTextColor(hasFocus ? Color.WHITE : getResources().getColor(R.color.item_color_blue));
                }
            }
        });
        mChannelListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Right moves focus from channels to programs without changing the
                            // channel selection.
                            mProgramListView.requestFocus();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            //若已处于频道列表第一项,则不允许上移(处于第一项即下标为0),不会跳到最后一个频道项
                            if (mChannelListView.getSelectedItemPosition() == 0) return true;
                            break;
                    }
                }
                return false;
            }
        });
        //节目列表
        mProgramListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mProgramListView.setSelector(hasFocus ? R.drawable.epg_bg_focus : R.drawable.shape_rectangle_transparent);
            }
        });
        mProgramListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshEpgInfoText(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mProgramListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            mChannelListView.requestFocus();
                            return true;
                        case KeyEvent.KEYCODE_ENTER://选中后弹出操作框或直接切换到该频道
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            // With a PVR service the user chooses between watching and booking;
                            // without one the selected channel is tuned right away. In both cases
                            // tuning uses the selected channel, not the program's time.
                            if (mPvrApi != null) {
                                //弹出BookNow对话框,否则直接播放当前频道
                                showOperationDialog();
                            } else {
                                try {
                                    mChannelApi.eventTVChannelsTuneChannelById(mChannelList.get(mChannelListView.getSelectedItemPosition()).channelId);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            return true;
                    }
                }
                return false;
            }
        });
    }

    //控制播放时弹出BookNow或播放的选择栏
    private void initOperationDialogView() {

        // The container is inflated once and reused each time the dialog is shown.
        mOperationContainer = (ViewGroup) View.inflate(getActivity(), R.layout.epg_operation_list, null);
        Button goToProgram = (Button) mOperationContainer.findViewById(R.id.go_to_program);
        Button bookProgram = (Button) mOperationContainer.findViewById(R.id.book_program);
        goToProgram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tunes to the channel selected in the channel list, then closes the dialog.
                    mChannelApi.eventTVChannelsTuneChannelById(mChannelList.get(mChannelListView.getSelectedItemPosition()).channelId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                mOperationDialog.dismiss();
            }
        });

        bookProgram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mOperationDialog.dismiss();
            }
        });
        //如果录像机制尚未开启,则不显示预约播放选项
        if (mPvrApi == null) {
            bookProgram.setVisibility(View.GONE);
        }

    }

    private void showOperationDialog() {
        mOperationDialog.withTitle(getResources().getString(R.string.channel_epg))
                .withMessage(null)
                .setCustomView(mOperationContainer, getActivity())
                .show();
        // Focuses the first button in the container so the remote can act on it at once.
        mOperationContainer.getChildAt(0).requestFocus();
    }

    //显示epg具体内容
    private void refreshCurEpgList(int channelPosition) {
        mCurEpgList.clear();
        // The map is read under the lock of mLoadEpgData, the same lock the loader and
        // UpdateEpgThread hold while they write it.
        synchronized (mLoadEpgData) {
            List<EntityEpgEvent> entityEpgEvents = mChannelEpgMap.get(mChannelList.get(channelPosition).channelId);
            if (entityEpgEvents != null) {
                for (int i = 0, count = entityEpgEvents.size(); i < count; i++) {
                    EntityEpgEvent epg = entityEpgEvents.get(i);
                    // An event is kept when it overlaps the selected day. Example: for a day
                    // starting at D, an event starting at D - 1800 and lasting 3600 seconds ends
                    // at D + 1800 and is included; one starting at D + 86400 is not.
                    if (epg.startTime < mSelectEpgDayTime + DAY_SECONDS &&
                            epg.startTime + epg.duration > mSelectEpgDayTime) {
                        mCurEpgList.add(epg);
                    } else if (epg.startTime >= mSelectEpgDayTime + DAY_SECONDS) {
                        break;//epg已经是按照排序后,返回时间是小于当前日期加一天才跳出循环,即得到所有符合条件的epg
                    }
                }
            }
        }
        // Rows are updated even when no events were found, so switching to a channel without data
        // empties the list.
        mEpgAdapter.notifyDataSetChanged();
    }

    //刷新Epg数据
    private void refreshEpgInfoText(int position) {
        // Positions past the end, including 0 on an empty list, clear all four detail fields.
        if (position >= mEpgAdapter.getCount()) {
            mProgramName.setText("");
            mProgramInfo.setText("");
            mProgramDate.setText("");
            mProgramTime.setText("");
            return;
        }
        EntityEpgEvent epgEvent = (EntityEpgEvent) mEpgAdapter.getItem(position);
        mProgramName.setText(epgEvent.name);
        //去除首尾空格,由于1d epg界面左上角的文本区域不够大,若界面描述字段很长,则需要调用mScrollView.startScroll来使描述能够滚动显示
        if (epgEvent.description != null) {
            // Trimming changes the event object stored in the map, so the trimmed text is what
            // later views see.
            epgEvent.description = epgEvent.description.trim();
        }
        mProgramInfo.setText(epgEvent.description);
        mScrollView.startScroll(10 * 1000);
        // Date and times come from the event's start in seconds; the end is start plus duration.
        // Example: a start 3600 s after local midnight with a duration of 1800 shows 01:00 ~
        // 01:30.
        mProgramDate.setText(mDateFormat.format(epgEvent.startTime * 1000));
        mProgramTime.setText(mTimeFormat.format(epgEvent.startTime * 1000) +
                " ~ " + mTimeFormat.format((epgEvent.startTime + epgEvent.duration) * 1000));
    }

    //关键,实时更新当前时间
    private Runnable mUpdateTime = new Runnable() {
        @Override
        public void run() {
            try {
                if (mTimeApi != null) {
                    // The service is asked for the time only once; afterwards the value is counted
                    // up locally by one second per run.
                    if (mCurDateTime == 0) {
                        mCurDateTime = mTimeApi.eventSystemDateTimeGetDateTime();
                    } else {
                        mCurDateTime++;//更新到系统时间
                    }
                    mCurTime.setText(mDateTimeFormat.format(mCurDateTime * 1000));//显示当前系统时间
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Reposting keeps the clock ticking every second, even while mTimeApi is still null;
            // onDetach removes it along with all other handler callbacks.
            mHandler.postDelayed(this, 1000);//递归调用runnable,while循环
        }
    };

    //加载所有频道的节目单信息
    private Runnable mLoadEpgData = new Runnable() {
        @Override
        public synchronized void run() {
            //还没有初始化epgapi的实例,返回;还没有加载epg之前,显示加载框,按下首页键等返回键仍结束Epg加载
            if (mStopLoadingThread || mEpgApi == null || mIsLoadingCompleted) return;
            // A position outside the list ends the run without posting a message.
            if (mLoadingEpgChPosition < 0 || mLoadingEpgChPosition >= mChannelList.size()) return;//超出数据量
            try {
                int channelId = mChannelList.get(mLoadingEpgChPosition).channelId;
                // Fetches one day of events for one channel, starting at the current load window.
                List<EntityEpgEvent> eventsNew = mEpgApi.eventDtvEpgGetEventList(channelId, mLoadingEpgStartTime, DAY_SECONDS);
                if (eventsNew != null && eventsNew.size() > 0) {
                    List<EntityEpgEvent> eventsInMap = mChannelEpgMap.get(channelId);
                    if (eventsInMap == null) {
                        mChannelEpgMap.put(channelId, eventsNew);
                    } else {
                        int count = eventsInMap.size();
                        // When the last stored event and the first new one have the same name and
                        // start time, the stored copy is dropped so an event spanning the window
                        // boundary appears once. Example: a program starting at 23:30 that both
                        // day windows return is kept once.
                        if (count > 0 && TextUtils.equals(eventsInMap.get(count - 1).name, eventsNew.get(0).name) &&
                                eventsInMap.get(count - 1).startTime == eventsNew.get(0).startTime) {
                            eventsInMap.remove(count - 1);
                        }
                        eventsInMap.addAll(eventsNew);
                        mChannelEpgMap.put(channelId, eventsInMap);
                    }
                    Message msg = mHandler.obtainMessage();
                    // The first non-empty result builds the lists; later ones only ask the handler
                    // to start the next run.
                    msg.what = mEPGDataLoaded ? MSG_CHECK_NEW_EPG : MSG_EPG_LOADED;
                    mHandler.sendMessage(msg);
                } else {
                    // An empty result still keeps the chain going, and the position below still
                    // advances.
                    Message msg = mHandler.obtainMessage(MSG_CHECK_NEW_EPG);
                    mHandler.sendMessage(msg);
                }
                // Channel order is the start channel, then alternately one after and one before
                // it, widening each time; a start at the last channel goes down instead. Example:
                // with 5 channels starting at index 2 the order is 2, 3, 1, 4, 0; then the window
                // moves a day on and restarts at 2.
                if (mLoadingEpgChPosition == mStartLoadEpgPosition) {
                    // With one channel, each run only advances the window a day until it reaches
                    // mLoadEpgEndTime.
                    if (mChannelList.size() == 1) {
                        if (mLoadingEpgStartTime >= mLoadEpgEndTime) {
                            mIsLoadingCompleted = true;//当前频道的epg数据已经全部加载完毕
                        } else {
                            mLoadingEpgStartTime = mLoadingEpgStartTime + DAY_SECONDS;
                        }
                    } else if (mChannelList.size() > 1) {
                        //遍历当前频道的下一个向后一直到最后一个频道
                        if (mLoadingEpgChPosition >= mChannelList.size() - 1) {
                            //加载从前向后的所有频道
                            mLoadingEpgChPosition = mStartLoadEpgPosition - 1;
                        } else {
                            mLoadingEpgChPosition++;
                        }
                    }
                } else if (mLoadingEpgChPosition > mStartLoadEpgPosition) {
                    //以起始频道为中心,取另一侧对称位置的频道
                    int nextPosition = mStartLoadEpgPosition - (mLoadingEpgChPosition - mStartLoadEpgPosition);
                    if (nextPosition < 0) {
                        // Example: start 1, just loaded 3, gives a mirror of -1, so 4 is next.
                        nextPosition = mLoadingEpgChPosition + 1;//前面已无频道,继续向后加载
                    }
                    // Passing the end means every channel was loaded for this window, so loading
                    // either completes or moves a day on and restarts at the start channel.
                    if (nextPosition >= mChannelList.size()) {
                        if (mLoadingEpgStartTime >= mLoadEpgEndTime) {
                            mIsLoadingCompleted = true;
                        } else {
                            mLoadingEpgStartTime = mLoadingEpgStartTime + DAY_SECONDS;
                            mLoadingEpgChPosition = mStartLoadEpgPosition;
                        }
                    } else {
                        mLoadingEpgChPosition = nextPosition;
                    }
                } else {
                    //如果超出索引,设置到前一个频道的值上
                    int nextPosition = mStartLoadEpgPosition + (mStartLoadEpgPosition - mLoadingEpgChPosition) + 1;
                    // Mirror position one further out on the far side. Example: start 2, just
                    // loaded 1, gives 4; if that is past the end, the next lower channel is taken
                    // instead.
                    if (nextPosition >= mChannelList.size()) {
                        nextPosition = mLoadingEpgChPosition - 1;
                    }
                    // Below zero means this pass is finished; the same completion or next-day step
                    // as above applies.
                    if (nextPosition < 0) {
                        if (mLoadingEpgStartTime >= mLoadEpgEndTime) {
                            mIsLoadingCompleted = true;
                        } else {
                            mLoadingEpgStartTime = mLoadingEpgStartTime + DAY_SECONDS;
                            mLoadingEpgChPosition = mStartLoadEpgPosition;
                        }
                    } else {
                        mLoadingEpgChPosition = nextPosition;
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    private ITvNotifyListener notifyListener = new ITvNotifyListener() {
        @Override
        public void onTvNotify(String s, Bundle bundle) {
            switch (s) {
                case "notifyEpgEventChange":
                    if (!mStopLoadingThread || mIsLoadingCompleted) {
                        //重新查询发生变化的频道的节目单
                        String channelIds = bundle.getString("ChannelIds");
                        // ChannelIds carries a JSON array of integers, which Gson parses into the
                        // list of channels to reload.
                        List<Integer> channelIDArray = Arrays.asList(mGson.fromJson(channelIds, Integer[].class));
                        // Each notification starts its own thread; these threads and the loader
                        // wait for one another on the loader's lock.
                        UpdateEpgThread updateEpgThread = new UpdateEpgThread();
                        updateEpgThread.setChannelIDs(channelIDArray);
                        updateEpgThread.start();
                    }
                    break;
            }
        }
    };

    class UpdateEpgThread extends Thread {
        List<Integer> channelIDs;

        public void setChannelIDs(List<Integer> channelIDs) {
            this.channelIDs = channelIDs;
        }

        @Override
        public void run() {
            // Locking on the loader lets only one update or loader run at a time.
            synchronized (mLoadEpgData) {
                Iterator<Integer> iterator = channelIDs.iterator();
                while (iterator.hasNext()) {
                    Integer channelID = iterator.next();
                    if (mEpgApi != null) {
                        try {
                            // Replaces the whole list for the channel with seven days starting at
                            // the first load window, since mLoadEpgEndTime minus seven days equals
                            // that start.
                            mChannelEpgMap.put(channelID, mEpgApi.eventDtvEpgGetEventList(channelID, mLoadEpgEndTime - 7 * DAY_SECONDS, 7 * DAY_SECONDS));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // One message is sent after all channels, so the visible list is rebuilt once per
                // notification.
                Message message = mHandler.obtainMessage(MSG_EPG_CHANGED);
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Shows each channel's LCN and service name; it is given the same list object the fragment
     * loads from.
     */
    class ChannelListAdapter extends BaseAdapter {
        private Context mContext;
        private List<EntityChannel> mChannelList;//这里所有的channel为同类型(电视或数字电视等)

        public ChannelListAdapter(Context context, List<EntityChannel> channelList) {
            mContext = context;
            mChannelList = channelList;
        }

        @Override
        public int getCount() {
            return mChannelList.size();
        }

        @Override
        public Object getItem(int position) {
            return mChannelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are channel LCN values rather than positions.
            return mChannelList.get(position).LCN;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are recycled through a ViewHolder, so each row looks up its two text views
            // only once.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.epg_1d_channel_list_item, parent, false);
                holder.textChannelNum = (TextView) convertView.findViewById(R.id.textView_channelNum);
                holder.textTitle = (TextView) convertView.findViewById(R.id.text_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textChannelNum.setText(String.valueOf(mChannelList.get(position).LCN));
            holder.textTitle.setText(mChannelList.get(position).serviceName);
            return convertView;
        }

        class ViewHolder {
            TextView textChannelNum;
            TextView textTitle;
        }
    }

    /**
     * Lists programs as start time and name; it holds mCurEpgList by reference and keeps no data
     * of its own.
     */
    class EpgAdapter extends BaseAdapter {
        private Context mContext;
        private List<EntityEpgEvent> mEpgList;

        private EpgAdapter(Context context, List<EntityEpgEvent> epgList) {
            mContext = context;
            mEpgList = epgList;
        }

        @Override
        public int getCount() {
            return mEpgList.size();
        }

        @Override
        public Object getItem(int position) {
            return mEpgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows are identified by position; events carry no id that is used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.epg_1d_listview_item, parent, false);
            }
            TextView title = (TextView) convertView.findViewById(R.id.text_title);
            // The start time is in seconds and is converted to milliseconds for the HH:mm format.
            title.setText(mTimeFormat.format(mEpgList.get(position).startTime * 1000) + "  " + mEpgList.get(position).name);
            return convertView;
        }
    }
}
