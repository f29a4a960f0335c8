/*
 * Implements the manual digital-TV tuning screen for DVB-C, DVB-T and DTMB sources. onCreate
 * connects to the TV service and caches the current input source category and the tuner
 * interfaces. onCreateView switches on that category and init calls those interfaces, so both
 * assume the connection callback has already run. For DVB-T and DTMB, a frequency table is loaded
 * and stepped through with left/right keys, and each step sets the manual RF on the service. Enter
 * on the start-scan row runs the scan on a worker thread, while a one-second timer polls signal
 * strength. Service notifications fill in found-channel counts during the scan and clean up when
 * it finishes; onStop undoes what onStart and init started.
 */
package com.evrebex.tv.setting.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EntityTvFrequencyData;
import com.evrebex.tv.api.aidl.EnumDvbcScanType;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.EnumModulation;
import com.evrebex.tv.api.aidl.ITVApiTvAntennaTypeAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAtscAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDtmbAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDvbcAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDvbtAidl;
import com.evrebex.tv.api.aidl.ITVApiTvFrontEndAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.ITvNotifyListener;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.base.BaseFragment;
import com.evrebex.tv.setting.controller.ChannelSearchManager;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.controller.TvTimerManager;
import com.evrebex.tv.setting.widget.NumberProgressBar;

import java.util.List;
import java.util.TimerTask;

public class DtvManualTuningSettingFragment extends BaseFragment {
    /**
     * Key under which the signal-polling timer is stored in TvTimerManager. onStop and the
     * scan-finished handler fetch the timer by this key to stop or restart it.
     */
    public static final String TVSETTING_SIGNALLEVEL_TIMER = "TVSETTING_SIGNALLEVEL_TIMER";
    private TextView mTextFreqItemName, mTextFrequency;
    private TextView mTextChannelCount;
    private TextView mTextVideoCount, mTextRadioCount, mTextDataCount;
    private NumberProgressBar mSignalLevelBar;
    private ProgressBar mLoadingBar;
    private EnumInputSourceCategory mInputSource;
    /**
     * Frequency table for DVB-T or DTMB, filled by init. mFreqDataIndex is the entry that is shown
     * and scanned; the key handler keeps it between 0 and size minus one.
     */
    private List<EntityTvFrequencyData> mFreqDataList;
    private int mFreqDataIndex;

    /**
     * DVB-C scan parameters, passed unchanged to the DVB-C start call in ManualScanRunnable; the
     * numeric ones start at -1.
     */
    private EnumDvbcScanType mDVBCScanType;
    private int mDVBCFrequency = -1;
    private int mDVBCSymbolRate = -1;
    private int mDVBCNetworkID = -1;
    private EnumModulation mDVBCModulation;
    /**
     * Service interfaces, all null until OnConnected assigns them; a RemoteException part way
     * through leaves the later ones null.
     */
    private ITVApiTvAntennaTypeAidl mAntennaApi;
    private ITVApiTvAtscAidl mAtscApi;
    private ITVApiTvDtmbAidl mDtmbApi;
    private ITVApiTvDvbcAidl mDvbcApi;
    private ITVApiTvDvbtAidl mDvbtApi;
    private ITVApiTvFrontEndAidl mFrontEndApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager api) {
                try {
                    // The category of the currently selected system input source is the default,
                    // which the fragment argument below may override.
                    mInputSource = api.getTVApiSystemInputSource().eventSystemInputSourceGetInputSource().category;
                    mAntennaApi = api.getTVApiTvAntennaType();
                    mAtscApi = api.getTVApiTvAtsc();
                    mDtmbApi = api.getTVApiTvDtmb();
                    mDvbcApi = api.getTVApiTvDvbc();
                    mDvbtApi = api.getTVApiTvDvbt();
                    mFrontEndApi = api.getTVApiTvFrontEnd();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // the input source passed in the arguments takes precedence
                if (mAntennaApi != null) {
                    // The argument must hold the exact constant name; Enum.valueOf throws on an
                    // unknown one. Without it (TextSystemDtvManualTuning) the current source stays.
                    String inputSource = getArguments().getString("input source", mInputSource.name());
                    mInputSource = Enum.valueOf(EnumInputSourceCategory.class, inputSource);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The view is not attached to parent here; the fragment framework adds the returned view
        // itself.
        View contentView = inflater.inflate(
                R.layout.layout_fragment_manual_dtv_tuning, parent, false);

        TextView mTextTitle = (TextView) contentView.findViewById(R.id.text_title);
        View mItemFrequency = contentView.findViewById(R.id.item_frequency);
        mTextFrequency = (TextView) contentView.findViewById(R.id.text_frequency);
        View mItemStartScan = contentView.findViewById(R.id.item_start_scan);
        View mItemChannelCount = contentView.findViewById(R.id.item_channel_found);
        mTextChannelCount = (TextView) contentView.findViewById(R.id.text_channel_found);
        View mItemFreqName = contentView.findViewById(R.id.item_frequency_name);
        mTextFreqItemName = (TextView) contentView.findViewById(R.id.text_frequency_name);
        View mItemVideoCount = contentView.findViewById(R.id.item_video_count);
        mTextVideoCount = (TextView) contentView.findViewById(R.id.text_video_count);
        View mItemRadioCount = contentView.findViewById(R.id.item_radio_count);
        mTextRadioCount = (TextView) contentView.findViewById(R.id.text_radio_count);
        View mItemDataCount = contentView.findViewById(R.id.item_data_count);
        mTextDataCount = (TextView) contentView.findViewById(R.id.text_data_count);
        mSignalLevelBar = (NumberProgressBar) contentView.findViewById(R.id.signal_level_bar);
        mLoadingBar = (ProgressBar) contentView.findViewById(R.id.manaual_scan_loading_bar);
        // One theme colour drawn from the grid item colour is used for both the percentage text
        // and the filled part of the signal bar.
        int iconColor = getResources().getColor(TvFragmentManager.getInstance().getGridItemColor());
        mSignalLevelBar.setProgressTextColor(iconColor);
        mSignalLevelBar.setReachedBarColor(iconColor);
        // config startScan/freq item onKey event, handle arrow left/right and enter key
        mItemFreqName.setOnKeyListener(onKeyListener);
        mItemStartScan.setOnKeyListener(onKeyListener);

        // Every category except DTMB shows separate video, radio and data counts; DTMB instead
        // shows a single total row, matching its progress handler, which sums the three numbers.
        if (mInputSource != EnumInputSourceCategory.INPUTSOURCE_DTMB) {
            mItemVideoCount.setVisibility(View.VISIBLE);
            mItemRadioCount.setVisibility(View.VISIBLE);
            mItemDataCount.setVisibility(View.VISIBLE);
        }

        // For DVB-C, focus goes to the raw frequency row, which has no key listener. For DVB-T,
        // the frequency row is hidden and the steppable name row takes focus. For DTMB, the
        // frequency row stays visible beside the name row.
        switch (mInputSource) {
            case INPUTSOURCE_DVBC:
                mItemFrequency.setFocusable(true);
                mItemFrequency.requestFocus();
                mSignalLevelBar.setVisibility(View.VISIBLE);
                break;
            case INPUTSOURCE_DVBT:
                mItemFrequency.setVisibility(View.GONE);
                mItemFreqName.setVisibility(View.VISIBLE);
                mSignalLevelBar.setVisibility(View.VISIBLE);
                mItemFreqName.setFocusable(true);
                mItemFreqName.requestFocus();
                break;
            case INPUTSOURCE_DTMB:
                mItemChannelCount.setVisibility(View.VISIBLE);
                mItemFreqName.setVisibility(View.VISIBLE);
                mSignalLevelBar.setVisibility(View.VISIBLE);
                mItemFreqName.setFocusable(true);
                mItemFreqName.requestFocus();
                break;
            default:
                break;
        }

        // init must run before refresh, because refresh reads mFreqDataList and mFreqDataIndex,
        // which init sets.
        init();
        refresh();
        return contentView;
    }

    /**
     * Loads the frequency table for DVB-T or DTMB and selects the entry whose freqId matches the
     * service's current one. Example: ids 21, 22, 23 with current 22 give index 1; if nothing
     * matches, the index stays 0. It then creates and starts the signal-level timer.
     */
    void init() {
        switch (mInputSource) {
            case INPUTSOURCE_DVBC: {
                break;
            }
            case INPUTSOURCE_DVBT:
                mFreqDataIndex = 0;
                try {
                    mFreqDataList = this.mDvbtApi.eventTvScanDvbtGetFrequencyTable();
                    int freqId = this.mDvbtApi.eventTvScanDvbtGetCurrentFrequencyId();
                    for (int i = 0; i < mFreqDataList.size(); ++i) {
                        if (freqId == mFreqDataList.get(i).freqId) {
                            mFreqDataIndex = i;
                            break;
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case INPUTSOURCE_DTMB:
                mFreqDataIndex = 0;
                try {
                    mFreqDataList = this.mDtmbApi.eventTvScanDtmbGetFrequencyTable();
                    int freqId = this.mDtmbApi.eventTvScanDtmbGetCurrentFrequencyId();
                    for (int i = 0; i < mFreqDataList.size(); ++i) {
                        if (freqId == mFreqDataList.get(i).freqId) {
                            mFreqDataIndex = i;
                            break;
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

        // Polls the front end's signal strength once a second. The task runs off the UI thread, so
        // the result is posted to the UI thread. That posted step re-checks isAdded, because the
        // fragment can detach between posting and running.
        TvTimerManager.BaseTvSettingTimer timer = new TvTimerManager.BaseTvSettingTimer(1000L) {
            @Override
            protected TimerTask newTimerTask() {
                return new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            final int signal = mFrontEndApi.eventTvFrontEndGetSignalStrength();
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if( getActivity() != null && isAdded() ) {
                                            mSignalLevelBar.setText(getString(R.string.channel_scan_signal_level) + ":" + signal + "%");
                                            mSignalLevelBar.setProgress(signal);
                                        }
                                    }
                                });
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
        };
        // Registered under the shared key so that onStop and the scan-finished notification can
        // reach this timer later.
        TvTimerManager.getInstance().putTimer(TVSETTING_SIGNALLEVEL_TIMER, timer);
        // A zero delay makes the first poll immediate; after that it repeats every 1000 ms.
        timer.start(0L, 1000L);
        // Shows 0% until the first poll result reaches the UI thread.
        mSignalLevelBar.setText(getString(R.string.channel_scan_signal_level) + ":0%");
    }

    /**
     * Shows the selected table entry's name and its frequency in MHz. The value is divided by
     * 1,000,000 and printed with two decimals, so 474000000 appears as "474.00MHz". DVB-C has no
     * table, so nothing changes for it.
     */
    void refresh() {
        switch (mInputSource) {
            case INPUTSOURCE_DVBC:
                break;
            case INPUTSOURCE_DVBT:
                mTextFreqItemName.setText(mFreqDataList.get(mFreqDataIndex).name);
                mTextFrequency.setText(String.format("%.2f", (double) mFreqDataList.get(mFreqDataIndex).frequency / 1000000) + "MHz");
                break;
            case INPUTSOURCE_DTMB:
                mTextFreqItemName.setText(mFreqDataList.get(mFreqDataIndex).name);
                mTextFrequency.setText(String.format("%.2f", (double) mFreqDataList.get(mFreqDataIndex).frequency / 1000000) + "MHz");
                break;
            default:
                break;
        }
    }

    /**
     * Receives scan notifications from the service. Each branch touches views only through
     * runOnUiThread and checks isAdded both before posting and when the posted code runs.
     */
    ITvNotifyListener listener = new ITvNotifyListener() {
        @Override
        public void onTvNotify(String event, final Bundle bundle) {
            switch (event) {
                case "notifyTvScanDvbcScanFinished":
                case "notifyTvScanDvbtScanFinished":
                // When a scan finishes, the loading bar shown at scan start is hidden and the
                // signal timer is restarted. The channel info update runs on its own new thread
                // rather than on the thread that delivered the notification.
                case "notifyTvScanDtmbScanFinished": {
                    if( getActivity() != null && isAdded() ) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if( getActivity() != null && isAdded() ) {
                                    mLoadingBar.setVisibility(View.INVISIBLE);
                                    TvTimerManager.getInstance().getTimer(TVSETTING_SIGNALLEVEL_TIMER).restart();
                                }
                            }
                        });
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ChannelSearchManager.getInstance().updateChannelInfo(true);
                            }
                        }).start();
                    }

                    break;
                }
                case "notifyTvScanDvbcScanningProgressUpdate":
                // DVB-C and DVB-T progress shows the three counts separately, read from the bundle
                // keys; a missing key reads as 0.
                case "notifyTvScanDvbtScanningProgressUpdate": {
                    if( getActivity() != null && isAdded() ) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if( getActivity() != null && isAdded() ) {
                                    mTextVideoCount.setText(String.valueOf(bundle.getInt("foundVideoChNum")));
                                    mTextRadioCount.setText(String.valueOf(bundle.getInt("foundAudioChNum")));
                                    mTextDataCount.setText(String.valueOf(bundle.getInt("foundDataChNum")));
                                }
                            }
                        });
                    }
                    break;
                }
                // DTMB progress shows the total only. For example, 5 video, 2 audio and 0 data
                // found channels display as 7.
                case "notifyTvScanDtmbScanningProgressUpdate": {
                    if( getActivity() != null && isAdded() ) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if( getActivity() != null && isAdded() ) {
                                    mTextChannelCount.setText(String.valueOf(bundle.getInt("foundVideoChNum")
                                            + bundle.getInt("foundAudioChNum")
                                            + bundle.getInt("foundDataChNum")));
                                }
                            }
                        });
                    }
                    break;
                }
            }
        }
    };

    /**
     * Stops whichever scan belongs to the current category: the DVB-C scan, or the auto scan for
     * DVB-T and DTMB. A RemoteException is only printed.
     */
    private void stopScan() {
        try {
            switch (mInputSource) {
                case INPUTSOURCE_DVBC: {
                    mDvbcApi.eventTvScanDvbcStopScan();
                    break;
                }
                case INPUTSOURCE_DVBT:
                    mDvbtApi.eventTvScanDvbtStopAutoScan();
                    break;
                case INPUTSOURCE_DTMB:
                    mDtmbApi.eventTvScanDtmbStopAutoScan();
                default:
                    break;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * On leaving the screen, any running scan is stopped, the polling timer is halted, and the
     * listener added in onStart is removed.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopScan();
        TvTimerManager.getInstance().getTimer(TVSETTING_SIGNALLEVEL_TIMER).stop();
        TvApiSDKManager.getInstance().removeNotifyHandle(listener);
    }

    /**
     * Started on a new thread by the start-scan key. DVB-T and DTMB scan the freqId of the
     * selected table entry; DVB-C passes the stored DVB-C parameters. Failures are printed and the
     * thread ends.
     */
    class ManualScanRunnable implements Runnable {
        @Override
        public void run() {
            try {
                switch (mInputSource) {
                    case INPUTSOURCE_DVBC: {
                        mDvbcApi.eventTvScanDvbcStartScan(mDVBCScanType, mDVBCNetworkID,
                                mDVBCFrequency, mDVBCSymbolRate, mDVBCModulation);
                        break;
                    }
                    case INPUTSOURCE_DVBT: {
                        mDvbtApi.eventTvScanDvbtStartManualScan(mFreqDataList.get(mFreqDataIndex).freqId);
                        break;
                    }
                    case INPUTSOURCE_DTMB: {
                        mDtmbApi.eventTvScanDtmbStartManualScan(mFreqDataList.get(mFreqDataIndex).freqId);
                        break;
                    }
                    default:
                        break;
                }
            } catch (RemoteException | ExceptionInInitializerError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only key-down events are handled. Returning true consumes the key, so focus stays on the
     * row. At either end of the table the arrow key falls through to false, and normal focus
     * navigation takes over. Example: at index 0, left returns false.
     */
    View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(final View view, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (view.getId()) {
                    case R.id.item_frequency_name:
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (mFreqDataIndex > 0) {
                                // The count shown belongs to the previous frequency, so it is
                                // cleared before stepping back one entry. The service is then told
                                // the new manual RF, and the labels are updated the same way
                                // refresh does.
                                mTextChannelCount.setText("");
                                mFreqDataIndex--;
                                try {
                                    switch (mInputSource) {
                                        case INPUTSOURCE_DVBT:
                                            mDvbtApi.eventTvScanDvbtSetManualScanRf(mFreqDataList.get(mFreqDataIndex).freqId);
                                            break;
                                        case INPUTSOURCE_DTMB:
                                            mDtmbApi.eventTvScanDtmbSetManualScanRf(mFreqDataList.get(mFreqDataIndex).freqId);
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                                mTextFreqItemName.setText(mFreqDataList.get(mFreqDataIndex).name);
                                mTextFrequency.setText(String.format("%.2f", (double) mFreqDataList.get(mFreqDataIndex).frequency / 1000000) + "MHz");
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // Right is the mirror of left: it moves to the next entry only while
                            // one exists beyond the current index.
                            if (mFreqDataIndex < mFreqDataList.size() - 1) {
                                mTextChannelCount.setText("");
                                mFreqDataIndex++;
                                try {
                                    switch (mInputSource) {
                                        case INPUTSOURCE_DVBT:
                                            mDvbtApi.eventTvScanDvbtSetManualScanRf(mFreqDataList.get(mFreqDataIndex).freqId);
                                            break;
                                        case INPUTSOURCE_DTMB:
                                            mDtmbApi.eventTvScanDtmbSetManualScanRf(mFreqDataList.get(mFreqDataIndex).freqId);
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                                mTextFreqItemName.setText(mFreqDataList.get(mFreqDataIndex).name);
                                mTextFrequency.setText(String.format("%.2f", (double) mFreqDataList.get(mFreqDataIndex).frequency / 1000000) + "MHz");
                                return true;
                            }
                        }
                        break;
                    case R.id.item_start_scan:
                        // Right, centre and enter all start the scan. The count is cleared, and
                        // the loading bar stays visible until the scan-finished notification hides
                        // it.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                                || keyCode == KeyEvent.KEYCODE_ENTER) {
                            mTextChannelCount.setText("");
                            mLoadingBar.setVisibility(View.VISIBLE);
                            new Thread(new ManualScanRunnable()).start();
                            return true;
                        }
                        break;
                    default:
                        break;
                }
            }
            return false;
        }
    };
}
