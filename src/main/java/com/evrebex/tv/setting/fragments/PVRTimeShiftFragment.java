/*
 * Shows PVR time-shift controls and status. Five buttons send control actions through the TV
 * service's PVR interface once it connects. While started, "notifyPvrChange" notifications update
 * the recorded length, the shift offset and a progress bar. A named timer held by TvTimerManager
 * posts to a Handler that hides the detail pane and shows the shortcut pane; any key press
 * restarts it. onStart registers the listener and starts the timer, and onStop removes the timer,
 * pending messages and listener.
 */
package com.evrebex.tv.setting.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumPlayerControlAction;
import com.evrebex.tv.api.aidl.ITVApiTvPvrAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.ITvNotifyListener;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.base.BaseFragment;
import com.evrebex.tv.setting.controller.TvTimerManager;
import com.evrebex.tv.setting.widget.NumberProgressBar;

import java.util.TimerTask;

public class PVRTimeShiftFragment extends BaseFragment {
    private View mPaneDetail, mPaneShortcut;
    private NumberProgressBar mProgressBar;
    private TextView mTextTotalCacheTime, mTextRecordTime, mTextShiftTime;
    private ITVApiTvPvrAidl mPvrApi;
    /**
     * Key under which this page's timer is stored in the shared TvTimerManager.
     */
    private static final String PVR_FRAGMENT_TIMER = "PVR_FRAGMENT_TIMER";
    private TvTimerManager.BaseTvSettingTimer mShowDetailTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    mPvrApi = iTvApiManager.getTVApiTvPvr();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pvr_time_shift, container, false);
        mPaneDetail = view.findViewById(R.id.container_detail);
        mPaneShortcut = view.findViewById(R.id.container_info);
        mProgressBar = (NumberProgressBar) view.findViewById(R.id.progress);
        mTextTotalCacheTime = (TextView) view.findViewById(R.id.text_total_cache_time);
        mTextRecordTime = (TextView) view.findViewById(R.id.text_record_duration);
        mTextShiftTime = (TextView) view.findViewById(R.id.text_time_shift_offset);
        Button recordButton = (Button) view.findViewById(R.id.button_record);
        Button pauseButton = (Button) view.findViewById(R.id.button_pause);
        Button stopButton = (Button) view.findViewById(R.id.button_stop);
        Button fastForwardButton = (Button) view.findViewById(R.id.button_fast_forward);
        Button rewindButton = (Button) view.findViewById(R.id.button_rewind);
        recordButton.setOnClickListener(onClickListener);
        pauseButton.setOnClickListener(onClickListener);
        stopButton.setOnClickListener(onClickListener);
        fastForwardButton.setOnClickListener(onClickListener);
        rewindButton.setOnClickListener(onClickListener);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        TvApiSDKManager.getInstance().addNotifyHandle(notifyListener);
        // A timer already registered under the key is reused rather than duplicated; otherwise one
        // is built and registered.
        if (TvTimerManager.getInstance().getTimer(PVR_FRAGMENT_TIMER) == null) {
            mShowDetailTimer = new TvTimerManager.BaseTvSettingTimer(1000L) {
                @Override
                protected TimerTask newTimerTask() {
                    return new TimerTask() {
                        @Override
                        public void run() {
                            // The task does not touch views itself; it posts to mHandler so the
                            // panes are changed on the Handler's thread.
                            Message message = mHandler.obtainMessage(MSG_HIDE_DETAIL_PANE);
                            mHandler.sendMessage(message);
                        }
                    };
                }
            };
            TvTimerManager.getInstance().putTimer(PVR_FRAGMENT_TIMER, mShowDetailTimer);
        } else {
            mShowDetailTimer = TvTimerManager.getInstance().getTimer(PVR_FRAGMENT_TIMER);
        }
        // Started on every onStart, so each return to the page counts down to hiding the detail
        // pane again.
        mShowDetailTimer.start(10000L, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the timer means the next onStart builds a new one, and clearing the Handler
        // drops any pending hide message so no views change after stop.
        TvTimerManager.getInstance().removeTimer(PVR_FRAGMENT_TIMER);
        mHandler.removeCallbacksAndMessages(null);
        TvApiSDKManager.getInstance().removeNotifyHandle(notifyListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key postpones hiding the detail pane.
        mShowDetailTimer.restart();
        return super.onKeyDown(keyCode, event);
    }

    private static final int MSG_HIDE_DETAIL_PANE = 1;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE_DETAIL_PANE:
                    mPaneDetail.setVisibility(View.GONE);
                    mPaneShortcut.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks before the service connects do nothing.
            if (mPvrApi != null) {
                try {
                    switch (v.getId()) {
                        case R.id.button_record:
                            mPvrApi.eventPvrControlAction(EnumPlayerControlAction.ACTION_RECORD);
                            break;
                        case R.id.button_fast_forward:
                            mPvrApi.eventPvrControlAction(EnumPlayerControlAction.ACTION_FAST_FORWARD);
                            break;
                        case R.id.button_rewind:
                            // Rewind is sent as ACTION_FAST_BACKWARD.
                            mPvrApi.eventPvrControlAction(EnumPlayerControlAction.ACTION_FAST_BACKWARD);
                            break;
                        case R.id.button_stop:
                            mPvrApi.eventPvrControlAction(EnumPlayerControlAction.ACTION_STOP);
                            break;
                        case R.id.button_pause:
                            mPvrApi.eventPvrControlAction(EnumPlayerControlAction.ACTION_PAUSE);
                            break;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    ITvNotifyListener notifyListener = new ITvNotifyListener() {
        @Override
        public void onTvNotify(String s, Bundle bundle) {
            switch (s) {
                case "notifyPvrChange":
                    bundle.getInt("status");
                    // Both times are counted in seconds, matching convertToTime.
                    int durationTime = bundle.getInt("recordedDurationTime");
                    int shiftedTime = bundle.getInt("shiftedTime");
                    String recordTime = convertToTime(durationTime);
                    // The leading minus shows the shift as time behind live.
                    String shiftTime = "-" + convertToTime(shiftedTime);
                    mTextTotalCacheTime.setText(recordTime);
                    // Nothing recorded yet: avoid dividing by zero
                    int progress = durationTime != 0 ? (durationTime - shiftedTime) * 100 / durationTime : 0;
                    // The progress is the share of the recording not shifted back; 600 s recorded
                    // and 150 s shifted gives (600 - 150) * 100 / 600 = 75.
                    mProgressBar.setProgress(progress);
                    mProgressBar.setText(shiftTime);
                    mTextRecordTime.setText(recordTime);
                    mTextShiftTime.setText(shiftTime);
                    break;
            }
        }
    };

    /**
     * Turns seconds into "HH : MM" and drops leftover seconds; 3725 gives 1 hour and (3725 % 3600)
     * / 60 = 2 minutes, so "01 : 02".
     */
    private String convertToTime(int durationTime) {
        int hours = (durationTime / 60) / 60;
        int minutes = (durationTime % 3600) / 60;
        return String.format("%02d : %02d", hours, minutes);
    }
}
