/*
 * Shows a two-dimensional program guide: one ListView row per channel, each row an EPGLinearLayout
 * of programs laid out over time, plus a live preview window, a running clock and a current-time
 * marker drawn as a window overlay. When the TV service connects, the guide start is set to
 * service time rounded down to a half hour, and a chain of loader threads fetches two-hour pages
 * per channel, pads gaps with placeholder events and stores them in mChannelEpgMap by channel id.
 * Each loader run posts to mHandler, which creates or refreshes the adapter and starts the next
 * run, until seven days are loaded for all channels. EPG-change notifications start update threads
 * that replace whole channel lists under the loader's lock. Paging any row scrolls every visible
 * row and the time header together, and a timer that clears the fragment stack is restarted on
 * each key press and stopped in onPause.
 */
package com.evrebex.tv.setting.fragments;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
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
import com.evrebex.tv.setting.widget.EPG.EPGLinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class EPGFragment2D extends BaseFragment {

    private static final String TAG = "EPGFragment";

    private TextView mCurTime;
    private TextView mProgramName;
    private TextView mProgramInfo;
    private TextView mProgramTime;
    private TextView mProgramDate;
    private EPGAdapter adapter;
    private SimpleDateFormat mTimeFormat;
    private SimpleDateFormat mDateFormat;
    private SimpleDateFormat mDateTimeFormat;
    private SurfaceView mTvPreview;
    /**
     * Set once the preview window has been placed and the time header's screen position captured,
     * so that work happens only once.
     */
    private boolean mPreviewInitialized = false;
    private ITVApiScreenWindowAidl mScreenApi;
    private ITVApiSystemDateTimeAidl mTimeApi;
    private ITVApiTvChannelsAidl mChannelApi;
    private ITVApiDtvEpgAidl mEpgApi;
    private EPGLinearLayout timeView;
    private ListView mListView;
    private TextView mCurTimeLine;
    private WindowManager wm;
    private WindowManager.LayoutParams wmParam;
    private CustomDialog mOperationDialog;
    private ViewGroup mOperationContainer;
    private ProgressBar mLoadingBar;
    private ITVApiTvPvrAidl mPvrApi;
    private View mEpgContainer;
    private Thread mLoadEpgThread;
    /**
     * List position of the tuned channel; getView draws that row's number and name in
     * mCurChannelColor, and tuning from the guide updates it.
     */
    private int mCurChannelPosition;
    /**
     * Set by the first MSG_EPG_LOADED; it makes later loader runs post MSG_EPG_CHANGED instead,
     * and refreshTimeLine shows the marker only after it is set.
     */
    private boolean mEPGDataLoaded = false;
    /**
     * Set when the loader finishes the page that starts at or after mLoadEpgEndTime; the handler
     * then starts no more loader threads.
     */
    private boolean mIsLoadingCompleted = false;
    /**
     * Set in onDetach; both the loader and the handler check it before doing work, which ends the
     * loader chain.
     */
    private boolean mStopLoadingThread = false;
    /**
     * Starts true and is set again on every page change, so the next loader run that gets events
     * forces a redraw even for a page outside the first one.
     */
    private boolean mIsScrolled = true;
    /**
     * Position of the channel that was tuned at connect time; loading spreads outward from it and
     * the list first selects it.
     */
    private int mStartLoadEpgPosition;
    private int mLoadingEpgChPosition;
    /**
     * Guide left edge in seconds, service time rounded down to a half hour; rows use it as their
     * start time.
     */
    private long mStartTime;
    /**
     * Start of the page the next loader run fetches; it advances by PAGE_PERIOD only after every
     * channel has been loaded for the current page.
     */
    private long mLoadingEpgStartTime;
    /**
     * mStartTime plus seven days; loading completes once the page starting here has been fetched.
     */
    private long mLoadEpgEndTime;
    private AutoScrollView mScrollView;
    private TvTimerManager.BaseTvSettingTimer mEPGTimer;
    /**
     * Start of the page currently shown, set by onPageStartTimeChanged; it stays 0 until the first
     * page change.
     */
    private long mPageStartTime;
    private int mTimeViewX;
    /**
     * Screen position of the time header, with Y at its bottom edge less 5 px, where the time-line
     * overlay is placed.
     */
    private int mTimeViewY;
    /**
     * Clock in seconds; read from the service on the first tick, then advanced by one each tick.
     */
    private long mCurrentTime = 0;
    /**
     * Width of one page in pixels, read from the time header on first use.
     */
    private int mEpgPageWidth = 0;
    /**
     * Both names are set to the same string resource in onCreate, so name checks against
     * mFakeEpgName also match real events whose null name was replaced.
     */
    private String mInvalidName;
    private String mFakeEpgName;

    private List<EntityChannel> mChannelList;
    private Map<Integer,List<EntityEpgEvent>> mChannelEpgMap;

    /**
     * Times are in seconds: a page spans 7200 s (two hours) and a step 1800 s (a half hour).
     */
    private static final  int PAGE_PERIOD = 60*60*2;
    private static final  int STEP_PERIOD = 60*30;
    private static final int DAY_SECONDS = 60*60*24;
    /**
     * Gaps between programs longer than 60 s get a placeholder event; shorter gaps are left as is.
     */
    private static final int MAX_VALID_SPAN = 60;
    private static final String TVSETTING_EPG_TIMER = "TVSETTING_EPG_TIMER";
    private Gson mGson;
    private static final int MSG_EPG_LOADED = 0;
    private static final int MSG_EPG_CHANGED = 1;
    private static final int MSG_CHECK_NEW_EPG = 2;

    /**
     * Runs on the looper of the thread that constructs the fragment; every loader thread posts
     * here, and starting the next loader from here keeps one loader thread at a time.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // First visible data: builds the adapter, selects the start channel, builds the
                // time header, hides the progress bar and continues the loader chain.
                case MSG_EPG_LOADED:
                    if (!mStopLoadingThread) {
                        mEPGDataLoaded = true;
                        adapter = new EPGAdapter(getActivity());
                        mListView.setAdapter(adapter);
                        mListView.requestFocus();
                        mListView.setSelection(mStartLoadEpgPosition);
                        initTimeContainer();
                        mLoadingBar.setVisibility(View.INVISIBLE);
                        if (!mIsLoadingCompleted) {
                            mLoadEpgThread = new Thread(mLoadEpgData);
                            mLoadEpgThread.start();
                        }
                    }
                    break;
                case MSG_EPG_CHANGED:
                    // An update thread's message (arg1 1) may come before the adapter exists, and
                    // must not start a second loader chain.
                    if (!mStopLoadingThread && null != adapter) {
                        adapter.notifyDataSetChanged();
                        // arg1 is 0 from the loader, which continues the chain, and 1 from update
                        // threads, which only redraw.
                        if (!mIsLoadingCompleted && 0 == msg.arg1) {
                            mLoadEpgThread = new Thread(mLoadEpgData);
                            mLoadEpgThread.start();
                        }
                    }
                    break;
                // The loaded page lies outside the first page and nothing scrolled, so no redraw
                // is needed; the chain just goes on.
                case MSG_CHECK_NEW_EPG:
                    if (!mStopLoadingThread && !mIsLoadingCompleted) {
                        mLoadEpgThread = new Thread(mLoadEpgData);
                        mLoadEpgThread.start();
                    }
                    break;
            }
        }
    };

    /**
     * Ticks every second; it reschedules itself even while mTimeApi is null, so the clock starts
     * once the service connects. Seconds are multiplied by 1000 for SimpleDateFormat.
     */
    private Runnable mUpdateTime = new Runnable(){
        @Override
        public void run() {
            try {
                if (null != mTimeApi) {
                    if (mCurrentTime == 0) {
                        mCurrentTime = mTimeApi.eventSystemDateTimeGetDateTime();
                    } else {
                        mCurrentTime++;
                    }
                    mCurTime.setText(mDateTimeFormat.format(mCurrentTime * 1000));
                    refreshTimeLine();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Each run fetches one page period for one channel, stores it, picks the next channel or page,
     * then posts a message. The handler starts the next thread, so only one loader runs at a time
     * and the chain stops once mStopLoadingThread is set or loading completes. A run holds the
     * loader's lock, which the update threads take too.
     */
    private Runnable mLoadEpgData = new Runnable() {
        @Override
        public synchronized void run() {
            // If the service is not connected or the position is out of range, the run returns
            // without posting, and no message is left to continue the chain.
            if (!mStopLoadingThread && mEpgApi != null && mLoadingEpgChPosition >= 0 && mLoadingEpgChPosition < mChannelList.size() ) {
                try {
                    EntityEpgEvent eventEpg, lastLoadedEpg, eventFake;
                    int count = 1;
                    // Only the first page redraws by default: with mStartTime 36000, a page at
                    // 36000 sets it true and one at 43200 false.
                    boolean refreshView = mLoadingEpgStartTime < mStartTime + PAGE_PERIOD ? true : false;
                    int chId = mChannelList.get(mLoadingEpgChPosition).channelId;
                    // Asks for PAGE_PERIOD seconds of events starting at the page being loaded.
                    List<EntityEpgEvent> eventsNew = mEpgApi.eventDtvEpgGetEventList(chId, mLoadingEpgStartTime, PAGE_PERIOD);
                    List<EntityEpgEvent> eventsInMap = mChannelEpgMap.get(chId);
                    if (null == eventsInMap) {
                        eventsInMap = new ArrayList<>();
                    }
                    if (null != eventsNew && eventsNew.size() != 0) {
                        // A page change since the last fetch turns this run's result into a
                        // redraw, and the flag is consumed here.
                        if (mIsScrolled) {
                            refreshView = true;
                            mIsScrolled = false;
                        }
                        count = eventsNew.size();
                        int loadedCnt = eventsInMap.size();
                        Log.d("epgdebug", "count ===>> " + count + "; name = " + eventsNew.get(0).name);
                        // The first and last events get mInvalidName when nameless; the loop below
                        // covers every index but the last.
                        if (eventsNew.get(0).name == null) {
                            eventsNew.get(0).name = mInvalidName;
                        }
                        if (eventsNew.get(count - 1).name == null) {
                            eventsNew.get(count - 1).name = mInvalidName;
                        }
                        // Fill gaps between consecutive programs with placeholder events
                        if (count > 1) {
                            long interval, thisPStartTime, nextPStartTime;
                            for (int i = 0; i < count - 1; i++) {
                                if (null == eventsNew.get(i).name) {
                                    eventsNew.get(i).name = mInvalidName;
                                }
                                thisPStartTime = eventsNew.get(i).startTime + eventsNew.get(i).duration;
                                nextPStartTime = eventsNew.get(i + 1).startTime;
                                interval = nextPStartTime - thisPStartTime;
                                if (interval > MAX_VALID_SPAN) {
                                    eventFake = new EntityEpgEvent();
                                    eventFake.name = mFakeEpgName;
                                    eventFake.startTime = thisPStartTime;
                                    eventFake.duration = (int) interval;
                                    eventsNew.add(i + 1, eventFake);
                                    count++;
                                    i++;
                                }

                            }
                        }

                        // Placeholders were inserted, so the size is read again.
                        count = eventsNew.size();
                        // Joins this page to events already stored for the channel from earlier
                        // pages.
                        if (loadedCnt > 0) {
                            lastLoadedEpg = eventsInMap.get(loadedCnt - 1);
                            eventEpg = eventsNew.get(0);
                            // The stored tail is a placeholder: it is dropped if the new first
                            // event starts within 60 s of it, otherwise stretched to meet it, e.g.
                            // placeholder at 7200 and new event at 9000 give duration 1800.
                            if(lastLoadedEpg.name.equals(mFakeEpgName)) {
                                if (eventEpg.startTime - lastLoadedEpg.startTime < MAX_VALID_SPAN) {
                                    eventsInMap.remove(loadedCnt-1);
                                } else {
                                    lastLoadedEpg.duration = (int)(eventEpg.startTime - lastLoadedEpg.startTime);
                                }
                            } else if(lastLoadedEpg.name.equals(eventEpg.name) &&
                                    lastLoadedEpg.startTime == eventEpg.startTime &&
                                    lastLoadedEpg.duration == eventEpg.duration) {
                                eventsInMap.remove(loadedCnt - 1);
                            } else if (eventEpg.startTime - (lastLoadedEpg.startTime + lastLoadedEpg.duration) > MAX_VALID_SPAN) {
                                eventFake = new EntityEpgEvent();
                                eventFake.name = mFakeEpgName;
                                eventFake.startTime = lastLoadedEpg.startTime + lastLoadedEpg.duration;
                                eventFake.duration = (int)(eventEpg.startTime - (lastLoadedEpg.startTime + lastLoadedEpg.duration));
                                eventsNew.add(0, eventFake);
                            }
                        } else {
                            // First page for this channel: the time from the page start to its
                            // first event is padded when over 60 s.
                            if (eventsNew.get(0).startTime - mLoadingEpgStartTime > MAX_VALID_SPAN) {
                                eventFake = new EntityEpgEvent();
                                eventFake.name = mFakeEpgName;
                                eventFake.startTime = mLoadingEpgStartTime;
                                eventFake.duration = (int)(eventsNew.get(0).startTime - mLoadingEpgStartTime);
                                eventsNew.add(0, eventFake);
                            }
                        }
                        count = eventsNew.size();
                        // Pads the page's end, e.g. page 7200 to 14400 with the last event ending
                        // at 13000 adds a placeholder at 13000 lasting 1400.
                        long endTime = eventsNew.get(count - 1).startTime + eventsNew.get(count - 1).duration;
                        if (mLoadingEpgStartTime + PAGE_PERIOD - endTime > MAX_VALID_SPAN) {
                            eventFake = new EntityEpgEvent();
                            eventFake.name = mFakeEpgName;
                            eventFake.startTime = endTime;
                            eventFake.duration = (int)(mLoadingEpgStartTime + PAGE_PERIOD - endTime);
                            eventsNew.add(count, eventFake);
                        }
                        eventsInMap.addAll(eventsNew);
                    } else {
                        Log.d("epgdebug", "eventsNew ===>> " + eventsNew);
                        int loadedCnt = eventsInMap.size();
                        // No events for this page: a trailing placeholder grows by a whole page;
                        // otherwise a page-long placeholder is appended.
                        if (loadedCnt > 0 && eventsInMap.get(loadedCnt-1).name.equals(mFakeEpgName)) {
                            eventEpg = eventsInMap.get(loadedCnt-1);
                            eventEpg.duration += PAGE_PERIOD;
                        } else {
                            eventFake = new EntityEpgEvent();
                            eventFake.name = mFakeEpgName;
                            eventFake.startTime = mLoadingEpgStartTime;
                            eventFake.duration = PAGE_PERIOD;
                            eventsInMap.add(eventFake);
                        }
                    }
                    // Also covers the first page, when eventsInMap was new.
                    mChannelEpgMap.put(chId, eventsInMap);
                    // Pick the next channel, moving outward from the start channel alternately
                    // below and above it; after all channels, advance by one page period
                    int tmpPos;
                    if (mLoadingEpgChPosition == mStartLoadEpgPosition) {
                        if (mChannelList.size() == 1) {
                            // With one channel each run loads the next page for it until the end
                            // time is reached.
                            if (mLoadingEpgStartTime >= mLoadEpgEndTime) {
                                mIsLoadingCompleted = true;
                            } else {
                                mLoadingEpgStartTime += PAGE_PERIOD;
                            }
                        } else if (mChannelList.size() > 1) {
                            if (mLoadingEpgChPosition >= mChannelList.size() - 1) {
                                // The start is the last channel, so loading continues just below
                                // it; with 3 channels and start 2 the order is 2, 1, 0.
                                mLoadingEpgChPosition = mStartLoadEpgPosition - 1;
                            } else {
                                mLoadingEpgChPosition++;
                            }
                        }
                    } else if (mLoadingEpgChPosition > mStartLoadEpgPosition) {
                        // Mirror below the start; if that falls below 0, the next channel above is
                        // taken instead.
                        tmpPos = mStartLoadEpgPosition - (mLoadingEpgChPosition - mStartLoadEpgPosition);
                        if (tmpPos < 0) {
                            tmpPos = mLoadingEpgChPosition + 1;
                        }
                        if (tmpPos >= mChannelList.size()) {
                            if (mLoadingEpgStartTime >= mLoadEpgEndTime) {
                                mIsLoadingCompleted = true;
                            } else {
                                mLoadingEpgStartTime += PAGE_PERIOD;
                                mLoadingEpgChPosition = mStartLoadEpgPosition;
                            }
                        } else {
                            mLoadingEpgChPosition = tmpPos;
                        }
                    } else {
                        // Mirror above the start, one further out; if it is past the end, the next
                        // channel below is taken instead.
                        tmpPos = mStartLoadEpgPosition + (mStartLoadEpgPosition - mLoadingEpgChPosition) + 1;
                        if (tmpPos >= mChannelList.size()) {
                            tmpPos = mLoadingEpgChPosition - 1;
                        }
                        if (tmpPos < 0) {
                            if (mLoadingEpgStartTime >= mLoadEpgEndTime) {
                                mIsLoadingCompleted = true;
                            } else {
                                mLoadingEpgStartTime += PAGE_PERIOD;
                                mLoadingEpgChPosition = mStartLoadEpgPosition;
                            }
                        } else {
                            mLoadingEpgChPosition = tmpPos;
                        }
                    }

                    Message msg = mHandler.obtainMessage();
                    // obtainMessage leaves arg1 at 0, which the handler reads as a loader message.
                    if (refreshView) {
                        mIsScrolled = false;
                        msg.what = mEPGDataLoaded ? MSG_EPG_CHANGED : MSG_EPG_LOADED;
                    } else {
                        msg.what = MSG_CHECK_NEW_EPG;
                    }
                    mHandler.sendMessage(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Listens for EPG change notifications carrying a JSON array of channel ids.
     */
    private ITvNotifyListener notifyListener = new ITvNotifyListener() {
        @Override
        public void onTvNotify(String notifyName, Bundle bundle) {
            switch (notifyName) {
                case "notifyEpgEventChange":
                    // Ignored once loading was stopped in onDetach, unless loading had already
                    // completed.
                    if (mStopLoadingThread && !mIsLoadingCompleted) {
                        break;
                    }
                    List<Integer> listId = Arrays.asList(mGson.fromJson(bundle.getString("ChannelIds"), Integer[].class));
                    // One update thread per notification; setChannelIDs must run before start.
                    UpdateEpgThread updateThread = new UpdateEpgThread();
                    updateThread.setChannelIDs(listId);
                    updateThread.start();
                    break;
            }
        }
    };

    /**
     * Worker for one change notification; its channel ids are set before start.
     */
    class UpdateEpgThread extends Thread {
        private List<Integer> channelIDs;

        public void setChannelIDs(List<Integer> channelIDs) {
            this.channelIDs = channelIDs;
        }

        /**
         * Replaces each listed channel's events with a fresh seven-day window ending at
         * mLoadEpgEndTime, without placeholders; a nameless event takes mInvalidName, as in the
         * loader. The loader's lock serializes the update threads and the loader runs.
         */
        public void run() {
            synchronized (mLoadEpgData) {
                for (int chId : channelIDs) {
                    if (null != mEpgApi) {
                        try {
                            // mLoadEpgEndTime less seven days equals mStartTime, so the window is
                            // the guide's full range.
                            List<EntityEpgEvent> events = mEpgApi.eventDtvEpgGetEventList(chId, mLoadEpgEndTime - 7*24*60*60, 7*24*60*60);
                            for (int i = 0; null != events && i < events.size(); i++) {
                                if (null == events.get(i).name) {
                                    events.get(i).name = mInvalidName;
                                }
                            }
                            // Stores the list as returned, null included, replacing anything the
                            // loader built for that channel.
                            mChannelEpgMap.put(chId, events);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                    }
                }
                // arg1 1 tells the handler to redraw without starting another loader.
                Message msg = mHandler.obtainMessage(MSG_EPG_CHANGED, 1, 0);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Stops EPG-change notifications for this fragment.
     */
    @Override
    public void onStop() {
        super.onStop();
        TvApiSDKManager.getInstance().removeNotifyHandle(notifyListener);
    }

    /**
     * Requests the TV service, registers for notifications and starts the loader straight away;
     * that loader run does work only if mEpgApi is already set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTimeFormat = new SimpleDateFormat("HH:mm");
        mDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        mDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        mChannelEpgMap = new HashMap<>();
        mGson = new Gson();
        wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager tvApi) {
                try {
                    mScreenApi = tvApi.getTVApiScreenWindow();
                    mTimeApi = tvApi.getTVApiSystemDateTime();
                    mEpgApi = tvApi.getTVApiDtvEpg();
                    mPvrApi = tvApi.getTVApiTvPvr();
                    mChannelApi = tvApi.getTVApiTvChannels();
                    if (mTimeApi != null) {
                        // Integer division rounds down to a half hour: 37000 / 1800 = 20, times
                        // 1800 gives 36000.
                        mStartTime = mTimeApi.eventSystemDateTimeGetDateTime() / (60 * 30) * (60 * 30);
                        mLoadingEpgStartTime = mStartTime;
                        mLoadEpgEndTime = mLoadingEpgStartTime + 7 * 24 * 60 * 60;
                    }
                    if (mChannelApi != null) {
                        // Loads the channel list for the current input source's category and finds
                        // the tuned channel; if it is absent, all three positions stay 0.
                        EntityInputSource mCurInputSrc = tvApi.getTVApiSystemInputSource().eventSystemInputSourceGetInputSource();
                        mChannelList = mChannelApi.eventTVChannelsGetChannelList(mCurInputSrc.category);
                        EntityChannel curChannel = mChannelApi.eventTVChannelsGetChannel();
                        int count = mChannelList.size();
                        for (int i = 0; i < count; i++) {
                            if (curChannel.channelId == mChannelList.get(i).channelId) {
                                mCurChannelPosition = mLoadingEpgChPosition = mStartLoadEpgPosition  = i;
                            }
                        }
                    }

                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        });

        TvApiSDKManager.getInstance().addNotifyHandle(notifyListener);
        mInvalidName = mFakeEpgName = getResources().getString(R.string.channel_epg_no_data);
        mLoadEpgThread = new Thread(mLoadEpgData);
        mLoadEpgThread.start();
        initTimer();
    }

    private void initTimer() {
        // The task runs on a timer thread and checks that the fragment is still attached before
        // clearing the fragment stack.
        mEPGTimer = new TvTimerManager.BaseTvSettingTimer(Long.valueOf(1000)) {
            @Override
            protected TimerTask newTimerTask() {
                return new TimerTask() {
                    @Override
                    public void run() {
                        if (getActivity() != null && isAdded()) {
                            TvFragmentManager.getInstance().cleanFragmentStack();
                        }
                    }
                    };
            }
        };
        TvTimerManager.getInstance().putTimer(TVSETTING_EPG_TIMER, mEPGTimer);
        mEPGTimer.start(60000L, 0L);
    }

    @Override
    public void onPause() {
        if (mEPGTimer != null) {
            mEPGTimer.stop();
        }
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_epg_2d, container, false);
        mCurTime = (TextView) view.findViewById(R.id.text_current_time);
        mProgramName = (TextView) view.findViewById(R.id.text_program_title);
        mProgramInfo = (TextView) view.findViewById(R.id.text_program_description);
        mProgramTime = (TextView) view.findViewById(R.id.text_program_time);
        mProgramDate = (TextView) view.findViewById(R.id.text_program_date);
        mTvPreview = (SurfaceView) view.findViewById(R.id.tv_preview_window);
        mListView = (ListView) view.findViewById(R.id.list_epg);
        timeView = (EPGLinearLayout) view.findViewById(R.id.time_container);
        mOperationDialog = CustomDialog.getInstance(getActivity());
        mLoadingBar = (ProgressBar) view.findViewById(R.id.progress_loading_epg);
        mEpgContainer = view.findViewById(R.id.epg_container);
        View splitter = view.findViewById(R.id.preview_window_splitter);
        mScrollView = (AutoScrollView) view.findViewById(R.id.scrollView);
        mScrollView.setFocusable(false);
        // The preview and its splitter are shown only if the screen API was set before the view
        // was created.
        mTvPreview.setVisibility(mScreenApi == null ? View.GONE : View.VISIBLE);
        splitter.setVisibility(mScreenApi == null ? View.GONE : View.VISIBLE);
        initOperationDialogView();
        // Starts the one-second clock loop.
        mHandler.post(mUpdateTime);
        ViewTreeObserver vto = mTvPreview.getViewTreeObserver();
        // The listener removes itself first, so the preview placement runs at the first layout
        // pass only.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mTvPreview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mTvPreview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if (getActivity() != null && isAdded()) {
                    if (!mPreviewInitialized && mScreenApi != null) {
                        mPreviewInitialized = true;
                        int[] location = new int[2];
                        mTvPreview.getLocationOnScreen(location);
                        try {
                            // Places the picture-in-picture video over the SurfaceView's on-screen
                            // rectangle.
                            mScreenApi.eventScreenWindowSetPipValue(location[0], location[1], mTvPreview.getWidth(), mTvPreview.getHeight());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        timeView.getLocationOnScreen(location);
                        mTimeViewX = location[0];
                        mTimeViewY = location[1] + timeView.getHeight() - 5;
                    }
                    initTimeLine();
                }
            }
        });
        // Clears the details panel, then lets the adapter carry the selected time span into the
        // newly selected row.
        mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mProgramName.setText("");
                mProgramInfo.setText("");
                mProgramDate.setText("");
                mProgramTime.setText("");
                adapter.onItemSelected(view);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Left and right move within the selected row; center or enter opens the dialog when PVR
        // is available, otherwise tunes the selected channel directly.
        mListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            adapter.onKeyDown(mListView.getSelectedView(), false);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            adapter.onKeyDown(mListView.getSelectedView(), true);
                            return true;

                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            if (mPvrApi != null) {
                                showOperationDialog();
                            } else {
                                try {
                                    int position = mListView.getSelectedItemPosition();
                                    if(position >= 0){
                                        mCurChannelPosition = position;
                                        mChannelApi.eventTVChannelsTuneChannelById(mChannelList.get(position).channelId);
                                        // Redraws so the tuned channel's row takes the highlight
                                        // color.
                                        adapter.notifyDataSetChanged();
                                    }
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
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mEPGTimer != null) {
            mEPGTimer.restart();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes the clock and queued loader messages and sets the stop flag so a running loader
     * cannot start another; then removes the overlay and returns the video to full screen.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mHandler.removeCallbacksAndMessages(null);
        mStopLoadingThread = true;
        notifyListener = null;
        if (wm != null && mCurTimeLine.getParent() != null) {
            wm.removeView(mCurTimeLine);
        }
        if (null != mScreenApi) {
            try {
                mScreenApi.eventScreenWindowSetFull();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The marker is a separate WindowManager view so it can lie over every row; it is not
     * focusable, so keys still reach the list, and it stays hidden until refreshTimeLine places
     * it.
     */
    private void initTimeLine() {
        if (mCurTimeLine == null) {
            mCurTimeLine = new TextView(getActivity());
            mCurTimeLine.setVisibility(View.INVISIBLE);
            mCurTimeLine.setBackgroundResource(R.drawable.epg_time_line);
            mCurTimeLine.setHeight(mEpgContainer.getHeight() + 5);
            wmParam = new WindowManager.LayoutParams();
            wmParam.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            wmParam.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            wmParam.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wmParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wmParam.gravity = Gravity.LEFT | Gravity.TOP;
            wmParam.format = PixelFormat.RGBA_8888;
            wm.addView(mCurTimeLine, wmParam);
        }

    }

    private void refreshTimeLine() {
        if (mCurTimeLine != null) {
            if (mCurrentTime >= mPageStartTime && mCurrentTime <= mPageStartTime + PAGE_PERIOD && mEPGDataLoaded) {
                if (mEpgPageWidth == 0) {
                    mEpgPageWidth = timeView.getSinglePageWidth();
                }
                if (wm != null && wmParam != null) {
                    // Offset is the elapsed share of the page times its width: page at 36000, now
                    // 39600, width 1200 px gives 0.5 × 1200 = 600 px right of the header.
                    wmParam.x = (int) (mTimeViewX + (float) (mCurrentTime - mPageStartTime) / PAGE_PERIOD * mEpgPageWidth);
                    wmParam.y = mTimeViewY;
                    wm.updateViewLayout(mCurTimeLine, wmParam);
                }
                mCurTimeLine.setVisibility(View.VISIBLE);
            } else {
                mCurTimeLine.setVisibility(View.INVISIBLE);
            }
        }


    }

    /**
     * The header counts seconds from the start of a day; onPageStartTimeChanged scrolls it to
     * pageStartTime modulo DAY_SECONDS.
     */
    private void initTimeContainer() {
        timeView.enableTimeLineStyle();
        timeView.setStartTime(0);
        timeView.setPagePeriod(PAGE_PERIOD);
        timeView.setStepPeriod(STEP_PERIOD);
        List<EntityEpgEvent> timeEvents = new ArrayList<>();
        int startTime = 0;
        int duration = STEP_PERIOD;
        // 52 half-hour slots span 26 hours, so a page starting at 23:00 (82800 to 90000) still
        // lies within 93600.
        for (int i = 0; i < 52; i++) {
            EntityEpgEvent epgEvent = new EntityEpgEvent();
            epgEvent.duration = duration;
            epgEvent.startTime = startTime;
            startTime += duration;
            epgEvent.name = mTimeFormat.format(epgEvent.startTime * 1000);
            timeEvents.add(epgEvent);
        }
        timeView.setAdapter(timeEvents);
    }

    private void initOperationDialogView() {
        mOperationContainer = (ViewGroup) View.inflate(getActivity(), R.layout.epg_operation_list, null);
        Button mGoToProgram = (Button) mOperationContainer.findViewById(R.id.go_to_program);
        Button mBookProgram = (Button) mOperationContainer.findViewById(R.id.book_program);
        // Same tuning path as enter without PVR, then closes the dialog.
        mGoToProgram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int position = mListView.getSelectedItemPosition();
                    if(position >= 0){
                        mCurChannelPosition = position;
                        mChannelApi.eventTVChannelsTuneChannelById(mChannelList.get(position).channelId);
                        adapter.notifyDataSetChanged();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                mOperationDialog.dismiss();
            }
        });
        mBookProgram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperationDialog.dismiss();
            }
        });
        if (mPvrApi == null) {
            mBookProgram.setVisibility(View.GONE);
        }
    }

    private void showOperationDialog() {
        mOperationDialog.withTitle(getResources().getString(R.string.channel_epg)).withMessage(null).setCustomView(mOperationContainer, getActivity()).show();
        // Moves focus to the dialog's first button.
        mOperationContainer.getChildAt(0).requestFocus();
    }

    /**
     * One row per channel; each row's EPGLinearLayout takes that channel's events from
     * mChannelEpgMap, and every row shares one page-change listener.
     */
    private class EPGAdapter extends BaseAdapter {
        private ViewHolder mLastSelected;
        private Context mContext;
        private EPGLinearLayout.OnSelectionChangedLister listener = new EPGLinearLayout.OnSelectionChangedLister() {
            @Override
            public void onPageStartTimeChanged(final long pageStartTime) {
                // Scrolls the header and every visible row to the new page, and sets mIsScrolled
                // so the loader redraws with its next result.
                int count = mListView.getChildCount();
                timeView.scrollToTime(pageStartTime%DAY_SECONDS, false);
                refreshTimeLine();
                mPageStartTime = pageStartTime;
                for (int i = 0; i < count; i++) {
                    ViewHolder holder = getViewHolder(mListView.getChildAt(i));
                    holder.container.scrollToTime(pageStartTime, false);
                }
                mIsScrolled = true;
            }

            @Override
            public void onSelectionChangedLister(EntityEpgEvent epg) {
                mProgramName.setText(epg.name);
                if (epg.description != null) {
                    // Trims the event's description in place before showing it.
                    epg.description = epg.description.trim();
                }
                mProgramInfo.setText(epg.description);
                mScrollView.startScroll(10000);
                mProgramDate.setText(mDateFormat.format(epg.startTime * 1000));
                // Date and a start-to-end time range, from seconds times 1000.
                mProgramTime.setText(mTimeFormat.format(epg.startTime * 1000) + " ~ " + mTimeFormat.format((epg.startTime + epg.duration) * 1000));
            }
        };
        private int mCurChannelColor;

        private EPGAdapter(Context context) {
            mContext = context;
            mCurChannelColor = getResources().getColor(R.color.item_color_blue);
        }

        @Override
        public int getCount() {
            return mChannelList.size();
        }

        @Override
        public Object getItem(int position) {
            return (Object)mChannelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private List<EntityEpgEvent> getEpgEvents(int position) {
            // Null until the loader or an update thread has stored events for that channel.
            return mChannelEpgMap.get(mChannelList.get(position).channelId);
        }

        class ViewHolder {
            TextView channelNum;
            TextView name;
            EPGLinearLayout container;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows get the listener, periods and guide start once; recycled rows are reset
            // before taking the new events.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.epg_2d_listview_item, parent, false);
                holder.channelNum = (TextView) convertView.findViewById(R.id.textView_channelNum);
                holder.name = (TextView) convertView.findViewById(R.id.text_epg_channel_name);
                holder.container = (EPGLinearLayout) convertView.findViewById(R.id.program_container);
                holder.container.setOnPageStartTimeChangedListener(listener);
                holder.container.setStepPeriod(STEP_PERIOD);
                holder.container.setPagePeriod(PAGE_PERIOD);
                holder.container.setStartTime(mStartTime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.container.reset();
            }
            holder.channelNum.setText(String.valueOf(mChannelList.get(position).LCN));
            holder.name.setText(mChannelList.get(position).serviceName);
            holder.channelNum.setTextColor(mCurChannelPosition == position ? mCurChannelColor : 0xffffffff);
            holder.name.setTextColor(mCurChannelPosition == position ? mCurChannelColor : 0xffffffff);
            List<EntityEpgEvent> epgEvents = getEpgEvents(position);
            holder.container.setAdapter(epgEvents);
            return convertView;
        }

        private ViewHolder getViewHolder(View v) {
            // Walks up the parents until a view carries a tag, so both a row and a child inside it
            // resolve to the row's holder.
            return v.getTag() == null ? getViewHolder((View) v.getParent()): (ViewHolder)v.getTag();
        }

        /**
         * Keeps the time position when moving between rows: the first selection takes the first
         * event not yet over at mCurrentTime; later ones take the previous row's selected span, or
         * the whole shown page if that row was empty or held a single placeholder.
         */
        public void onItemSelected(View selected) {
            ViewHolder holder = getViewHolder(selected);
            if (null != mLastSelected) {
                if (mLastSelected.container.getChildCount() > 0) {
                    mLastSelected.container.clearSelection();
                    EntityEpgEvent epg = mLastSelected.container.getSelectedEpgEvent();
                    if (epg.name.equals(mFakeEpgName) && mLastSelected.container.getChildCount() == 1) {
                        holder.container.setSelectedWithinTime(mPageStartTime, mPageStartTime + PAGE_PERIOD);
                    } else {
                        holder.container.setSelectedWithinTime(epg.startTime, epg.startTime + epg.duration);
                    }
                } else {
                    holder.container.setSelectedWithinTime(mPageStartTime, mPageStartTime + PAGE_PERIOD);
                }
            } else {
                holder.container.selectFirstUnexpiredEvent(mCurrentTime);
            }
            mLastSelected = holder;

        }

        public void onKeyDown(View currSelected, boolean left) {
            // Nothing happens when the list has no selected view.
            if (null != currSelected) {
                ViewHolder holder = getViewHolder(currSelected);
                if (left) {
                    holder.container.onKeyLeft();
                } else {
                    holder.container.onKeyRight();
                }
            }
        }

        /**
         * Passes the nextDay flag on to the row's layout.
         */
        public void goToNextDay(View currSelected, boolean nextDay) {
            ViewHolder holder = getViewHolder(currSelected);
            holder.container.goToNextDay(nextDay);
        }

    }
}
