/*
 * Keeps a lazily created singleton registry of named timers for the TV settings menu, keyed by
 * string name. The constructor requests the TV service interfaces asynchronously, and the callback
 * fills the input-source and per-standard scan API fields, which stay null until it runs.
 * initTvSettingTimer reads stored intervals in seconds and registers two timers: an OSD timer that
 * clears the fragment stack unless a channel scan is running or an EPG fragment is on top, and a
 * standby timer that only logs. Each timer starts only if its interval is positive, and other code
 * reaches a timer through getTimer, restarts it, or stops and drops it with removeTimer.
 */
package com.evrebex.tv.setting.controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Log;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAtvAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDtmbAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDvbcAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDvbtAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.fragments.EPGFragment1D;
import com.evrebex.tv.setting.fragments.EPGFragment2D;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TvTimerManager {

    /**
     * Each name is used both as the SharedPreferences key for the stored interval and as the
     * timerMap key for the matching timer.
     */
    public static final String TVSETTING_OSD_TIMER = "TVSETTING_OSD_TIMER";
    public static final String TVSETTING_AUTOSTANDBY_TIMER = "TVSETTING_AUTOSTANDBY_TIMER";
    /**
     * The API fields stay null until the service callback in the constructor has run, so the OSD
     * task checks each one before use.
     */
    private ITVApiSystemInputSourceAidl mSourceApi;
    private ITVApiTvAtvAidl mAtvApi;
    private ITVApiTvDtmbAidl mDtmbApi;
    private ITVApiTvDvbcAidl mDvbcApi;
    private ITVApiTvDvbtAidl mDvbtApi;
    private ITvApiManager tvApiManager;

    /**
     * Returns null when no timer has been registered under this name.
     */
    public BaseTvSettingTimer getTimer(String timerName) {
        return timerMap.get(timerName);
    }

    /**
     * Overwrites any entry with the same name.
     */
    public void putTimer(String timerName, BaseTvSettingTimer timer) {
        timerMap.put(timerName, timer);
    }

    /**
     * The timer is stopped before removal so its pending task does not fire afterwards; unknown
     * names are ignored.
     */
    public void removeTimer(String timerName) {
        if (timerMap.containsKey(timerName)) {
            timerMap.get(timerName).stop();
            timerMap.remove(timerName);
        }
    }

    /**
     * Wraps one java.util.Timer with at most one pending task. Subclasses supply a fresh TimerTask
     * from newTimerTask on every schedule, because java.util.Timer refuses to schedule a task that
     * was already scheduled or cancelled.
     */
    public static abstract class BaseTvSettingTimer {
        /**
         * Values are in milliseconds. delay and period are kept so restart can replay them, and
         * protectInterval is the minimum gap between honoured restarts, where 0 turns throttling
         * off.
         */
        protected long delay = 0;
        protected long period = 0;
        protected long protectInterval = 0;

        /**
         * All tasks of this instance run on this Timer's single background thread, not on the UI
         * thread.
         */
        protected Timer timer = new Timer();
        protected TimerTask task;
        protected Date lastRestartTime;

        public BaseTvSettingTimer() {

        }

        /**
         * The Long is unboxed, so passing null throws NullPointerException.
         */
        public BaseTvSettingTimer(Long protectInterval) {
            this.protectInterval = protectInterval;
        }

        protected abstract TimerTask newTimerTask();


        /**
         * Cancels the pending task, stores the new values, and schedules only when either value is
         * positive; a period of 0 means one run. For example, reset(5000, 0) fires once 5 s later,
         * while reset(0, 0) just cancels and leaves the timer idle until the next call.
         */
        public void reset(long delay, long period) {
            if (task != null) {
                task.cancel();
            }
            this.delay = delay;
            this.period = period;

            if (delay > 0 || period > 0) {
                task = newTimerTask();
                if (period == 0)
                    timer.schedule(task, delay);
                else
                    timer.schedule(task, delay, period);
            }
        }

        public void start(long delay, long period) {
            reset(delay, period);
        }

        /**
         * Replays the stored delay and period counted from now. With protectInterval 1000, the
         * first call only records the time, a call 400 ms later returns early and leaves the
         * earlier task running, and a call at 1500 ms reschedules and becomes the new reference.
         * lastRestartTime moves only on calls that are honoured.
         */
        public void restart() {
            if (protectInterval > 0) {
                if (lastRestartTime == null) {
                    lastRestartTime = new Date(System.currentTimeMillis());
                } else {
                    Date now = new Date(System.currentTimeMillis());
                    long diff = now.getTime() - lastRestartTime.getTime();
                    if (diff < protectInterval) {
                        return;
                    }
                    lastRestartTime = now;
                }
            }
            if (task != null) {
                task.cancel();
            }
            // After stop or reset(0, 0), both values are 0, so restart only cancels and schedules
            // nothing.
            if (delay > 0 || period > 0) {
                task = newTimerTask();
                // 根据period的值判断是周期执行还是只执行一次
                if (period > 0)
                    timer.schedule(task, delay, period);
                else
                    timer.schedule(task, delay);
            }
        }

        /**
         * Zeroing the values makes a later restart a no-op and disables throttling, but only when
         * a task has ever been scheduled. The Timer itself stays usable, so start can schedule
         * again.
         */
        public void stop() {
            if (task != null) {
                delay = 0;
                period = 0;
                protectInterval = 0;

                task.cancel();
            }

        }
    }

    private Map<String, BaseTvSettingTimer> timerMap = new HashMap<String, BaseTvSettingTimer>();

    /**
     * Private, so instances come only from getInstance.
     */
    private TvTimerManager() {
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager api) {
                try {
                    mSourceApi = api.getTVApiSystemInputSource();
                    mAtvApi = api.getTVApiTvAtv();
                    mDtmbApi = api.getTVApiTvDtmb();
                    mDvbcApi = api.getTVApiTvDvbc();
                    mDvbtApi = api.getTVApiTvDvbt();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TvTimerManager instance = null;

    public static TvTimerManager getInstance() {

        if (instance == null) {
            synchronized (TvTimerManager.class) {
                if (instance == null) {
                    instance = new TvTimerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stored values are seconds and are multiplied by 1000; a missing key gives 0, which registers
     * the timer without starting it. For example, a stored 15 becomes start(15000, 0), a single
     * run 15 s later. Each call builds new timer objects and overwrites both map entries.
     */
    public void initTvSettingTimer(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("tv_setting", Context.MODE_PRIVATE);
        int osdTimerInterval = sp.getInt(TVSETTING_OSD_TIMER, 0) * 1000;
        int autostandbyTimerInterval = sp.getInt(TVSETTING_AUTOSTANDBY_TIMER, 0) * 1000;


        // The 1000 ms protectInterval makes restarts closer than one second apart leave the
        // running countdown unchanged.
        BaseTvSettingTimer timer = new BaseTvSettingTimer(1000l) {
            @Override
            protected TimerTask newTimerTask() {
                return new TimerTask() {
                    @Override
                    public void run() {
                        Log.d("timer", "OSD TIMER close the menu");
                        // Defaults to false, so a missing API or a RemoteException never blocks
                        // closing the menu.
                        boolean isScaning = false;
                        try {
                            // If the source API is not connected or returns null, the ATV scan
                            // check is used.
                            EnumInputSourceCategory category = EnumInputSourceCategory.INPUTSOURCE_ATV ;
                            if(mSourceApi != null){
                                EntityInputSource entityInputSource = mSourceApi.eventSystemInputSourceGetInputSource();
                                if(entityInputSource != null){
                                    category = entityInputSource.category;
                                }
                            }
                            // Only ATV, DVBT, DTMB and DVBC have a scan query; any other category
                            // leaves isScaning false.
                            switch (category) {
                                case INPUTSOURCE_ATV:
                                    if(mAtvApi != null){
                                        isScaning = mAtvApi.eventTvScanAtvIsScanning();
                                    }
                                    break;
                                case INPUTSOURCE_DVBT:
                                    if(mDvbtApi != null){
                                        isScaning = mDvbtApi.eventTvScanDvbtIsScanning();
                                    }
                                    break;
                                case INPUTSOURCE_DTMB:
                                    if(mDtmbApi != null){
                                        isScaning = mDtmbApi.eventTvScanDtmbIsScanning();
                                    }
                                    break;
                                case INPUTSOURCE_DVBC:
                                    if(mDvbcApi != null){
                                        isScaning = mDvbcApi.eventTvScanDvbcIsScanning();
                                    }
                                    break;
                                default:
                                    break;

                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                        // The top fragment is compared by simple class name, so the menu is kept
                        // open while either EPG fragment is showing.
                        String fragmentId = TvFragmentManager.getInstance().getTopFragmentName();
                        if (!isScaning
                                // 如果搜台开始了，就不释放Fragment Stack
                                && !fragmentId.equals(EPGFragment2D.class.getSimpleName())
                                && !fragmentId.equals(EPGFragment1D.class.getSimpleName()))
                        {
                            // This runs on the Timer's background thread.
                            TvFragmentManager.getInstance().cleanFragmentStack();
                        }
                    }

                };
            }
        };
        timerMap.put(TVSETTING_OSD_TIMER, timer);
        if (osdTimerInterval > 0)
            timer.start(osdTimerInterval, 0);

        // No protectInterval is given, so every restart of this timer reschedules it.
        timer = new BaseTvSettingTimer() {
            @Override
            protected TimerTask newTimerTask() {
                return new TimerTask() {
                    @Override
                    public void run() {
                        Log.d("timer", "AUTOSTANDBY TIMER ");
                    }

                };
            }
        };
        timerMap.put(TVSETTING_AUTOSTANDBY_TIMER, timer);
        // As with the OSD timer, only a positive stored interval starts it.
        if (autostandbyTimerInterval > 0)
            timer.start(autostandbyTimerInterval, 0);
    }
}
