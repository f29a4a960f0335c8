/*
 * Runs an automatic TV channel scan and shows its progress, channel counts and current frequency.
 * onCreate reads the mix-scan flag and search type from the arguments and asks the TV service for
 * the per-standard scan interfaces, the antenna type, the input source and the DVB-C settings; the
 * service answers in a callback. onCreateView registers the notify listener and starts a worker
 * thread that either scans by input source or runs a mix scan by search type. The listener posts
 * progress to the views on the UI thread and, in a type-2 mix scan, chains the analog and digital
 * halves into one 0–100 bar before showing the completion dialog. onStop stops any running scan
 * and unregisters the listener.
 */
package com.evrebex.tv.setting.fragments;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrebex.android.common.util.StringUtils;
import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumAntennaType;
import com.evrebex.tv.api.aidl.EnumAtvScanType;
import com.evrebex.tv.api.aidl.EnumDvbcScanType;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.EnumModulation;
import com.evrebex.tv.api.aidl.ITVApiTvAntennaTypeAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAtscAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAtvAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDtmbAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDvbcAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDvbtAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.api.aidl.ITvNotifyListener;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.base.BaseFragment;
import com.evrebex.tv.setting.controller.ChannelSearchManager;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.widget.CustomDialog;
import com.evrebex.tv.setting.widget.NumberProgressBar;

/**
 * 自动搜台的Fragment
 */
public class AutoTuneFragment extends BaseFragment {
    /**
     * Taken from the "isMixScan" argument; when true the ATV and DTV counts are shown separately
     * and MixScanRunnable picks the scan from mSearchType instead of the input source.
     */
    private boolean mIsMixScanning;
    /**
     * Both flags are set only by finish events in a type-2 mix scan; they choose which half
     * MixScanRunnable starts next and add the 50-point progress offset once either half is done.
     */
    private boolean mAnalogFinished    = false;
    private boolean mDigitalFinished   = false;
    /**
     * Taken from "searchType", default 1; MixScanRunnable treats 0 as analog only, 1 as digital
     * only and 2 as analog followed by digital, and starts nothing for any other value.
     */
    private int     mSearchType;

    // DVB-C：从参数中传入的用户设置，如：网络ID、搜索方式、频率等
    private int                 mNetworkID;
    /**
     * Filled only in the service callback and only when a DVB-C interface exists; passed unchanged
     * to eventTvScanDvbcStartScan from both startScanDigital and AutoScanRunnable.
     */
    private EnumDvbcScanType    mDvbcScanType;  // 搜索方式
    private int                 mDvbcFrequency; // 频率
    private int                 mSymbolRate;    // 符号率
    private EnumModulation      mModulation;    // 调制方式

    /**
     * Null until the service callback runs; AutoScanRunnable starts nothing while it is null.
     */
    private EnumInputSourceCategory mInputSource;
    /**
     * Chooses the digital standard in startScanDigital; stays null without an antenna interface,
     * and then no digital scan is started.
     */
    private EnumAntennaType mAntennaType;

    private CustomDialog    mStopScanDialog;
    private CustomDialog    mDoneScanDialog;
    private NumberProgressBar mProgressBar;
    private TextView          mTextFrequency;
    private TextView          mTextChannelFound;
    private TextView          mTextAtvFound;
    private TextView          mTextDtvFound;
    /**
     * Each interface is null when the service does not provide that standard, and every use checks
     * for null first.
     */
    private ITVApiTvAtscAidl        mAtscApi;
    private ITVApiTvDtmbAidl        mDtmbApi;
    private ITVApiTvDvbcAidl        mDvbcApi;
    private ITVApiTvDvbtAidl        mDvbtApi;
    private ITVApiTvAtvAidl         mAtvApi;

    /**
     * Turns scan notifications into view updates; all view work is posted through runOnUiThread,
     * and events that arrive after the fragment is detached are dropped.
     */
    ITvNotifyListener listener = new ITvNotifyListener(){
        @Override
        public void onTvNotify(String event, Bundle bundle) {
            if (!isAdded() || getActivity() == null) {
                return;
            }
            switch (event) {
                case "notifyTvScanAtvScanningProgressUpdate":
                case "notifyTvAtscScanningProgressUpdate":
                case "notifyTvScanDvbtScanningProgressUpdate":
                case "notifyTvScanDtmbScanningProgressUpdate":
                case "notifyTvScanDvbcScanningProgressUpdate":
                    // The count comes from different keys: ATV uses foundChNum, ATSC uses
                    // foundDtvChNum, and the other digital standards add the video, audio and data
                    // counts.
                    String foundChannelNum = null;
                    if (StringUtils.isEquals(event, "notifyTvScanAtvScanningProgressUpdate")) {
                        foundChannelNum = String.valueOf(bundle.getInt("foundChNum"));
                    } else if (StringUtils.isEquals(event, "notifyTvAtscScanningProgressUpdate")) {
                        foundChannelNum = String.valueOf(bundle.getInt("foundDtvChNum"));
                    } else {
                        foundChannelNum = String.valueOf(bundle.getInt("foundVideoChNum") + bundle.getInt("foundAudioChNum") + bundle.getInt("foundDataChNum"));
                    }
                    // foundChannelNum is reassigned above, so a final copy is needed for the
                    // anonymous Runnable to capture it.
                    final String finalFoundChannelNum = foundChannelNum;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the fragment can be detached between posting
                            // this Runnable and running it.
                            if (!isAdded() || getActivity() == null) {
                                return;
                            }
                            int progress = bundle.getInt("progress");
                            if (mIsMixScanning) {
                                // In a type-2 mix scan each half fills 50 points: analog at 60%
                                // shows 30, and once analog has finished, digital at 60% shows 30
                                // + 50 = 80.
                                if (mSearchType == 2) {
                                    progress = progress / 2;
                                    progress += mAnalogFinished || mDigitalFinished ? 50 : 0;
                                }
                                // ATV events update the analog count; every digital standard
                                // shares the DTV count.
                                if (StringUtils.isEquals(event, "notifyTvScanAtvScanningProgressUpdate")) {
                                    mTextAtvFound.setText(finalFoundChannelNum);
                                } else {
                                    mTextDtvFound.setText(finalFoundChannelNum);
                                }
                            } else {
                                mTextChannelFound.setText(finalFoundChannelNum);
                            }
                            mProgressBar.setProgress(progress);
                            mProgressBar.setText(progress + "%");

                            int freq = bundle.getInt("frequency");
                            // A zero or negative frequency leaves the previous text; otherwise the
                            // value is divided by 1000 and shown with two decimals, so 474000
                            // becomes "474.00MHz".
                            if (freq > 0) {
                                mTextFrequency.setText(String.format("%.2f", bundle.getInt("frequency") / 1000.0) + "MHz");
                            }
                        }
                    });
                    break;
                case "notifyTvScanAtvScanFinished":
                case "notifyTvScanDtmbScanFinished":
                case "notifyTvScanDvbtScanFinished":
                case "notifyTvScanDvbcScanFinished":
                case "notifyTvAtscScanFinished":
                    // In a type-2 mix scan the finished half is marked and MixScanRunnable runs
                    // again: after analog it starts digital, and after both it starts nothing.
                    if (mIsMixScanning && mSearchType == 2) {
                        if (StringUtils.isEquals(event, "notifyTvScanAtvScanFinished")) {
                            mAnalogFinished = true;
                        } else {
                            mDigitalFinished = true;
                        }

                        new Thread(new MixScanRunnable()).start();
                    }

                    // The scan is complete when it is not chained, or when both chained halves
                    // have finished; in a single-half scan the first finish event completes it.
                    if (!mIsMixScanning
                            || mSearchType != 2
                            || (mAnalogFinished && mDigitalFinished)) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded() || getActivity() == null) {
                                    return;
                                }
                                showScanCompletedDialog();
                            }
                        });
                        // Channel info is refreshed on a background thread, apart from the UI
                        // thread that shows the dialog.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ChannelSearchManager.getInstance().updateChannelInfo(true);
                            }
                        }).start();
                        // With the property "hide_menu_after_auto_scan" set to "1" the fragment
                        // stack is cleared right away; with the default "0" it is cleared only
                        // from the completion dialog's OK button.
                        if (MenuConfigManager.getInstance().getProperty("hide_menu_after_auto_scan", "0").equals("1")) {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isAdded() || getActivity() == null) {
                                            return;
                                        }
                                        TvFragmentManager.getInstance().cleanFragmentStack();
                                    }
                                });
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The interfaces and DVB-C settings are assigned only when this callback runs; the
        // arguments below are read right after the request, independent of it.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    // The category of the current input source decides which scan AutoScanRunnable
                    // starts.
                    mInputSource = iTvApiManager.getTVApiSystemInputSource().eventSystemInputSourceGetInputSource().category;

                    ITVApiTvAntennaTypeAidl mAntennaApi = iTvApiManager.getTVApiTvAntennaType();
                    mAtscApi = iTvApiManager.getTVApiTvAtsc();
                    mDtmbApi = iTvApiManager.getTVApiTvDtmb();
                    mDvbcApi = iTvApiManager.getTVApiTvDvbc();
                    mDvbtApi = iTvApiManager.getTVApiTvDvbt();
                    mAtvApi = iTvApiManager.getTVApiTvAtv();

                    if (mAntennaApi != null) {
                        mAntennaType = mAntennaApi.eventGetAntennaType();
                    }

                    // The DVB-C settings are read once mDvbcApi is assigned. Without it they keep
                    // their field defaults.
                    if (mDvbcApi != null) {
                        Bundle bundle = getArguments();
                        // Missing arguments leave network ID, frequency and symbol rate at -1.
                        mNetworkID = bundle.getInt("networkID", -1);
                        mDvbcFrequency = bundle.getInt("frequency", -1);
                        mSymbolRate = bundle.getInt("symbolRate", -1);
                        // modulationIndex is an ordinal into EnumModulation; the default 0 selects
                        // its first constant.
                        mModulation = EnumModulation.values()[bundle.getInt("modulationIndex", 0)];
                        // scanTypeIndex is a position in the option list the service returns, so
                        // it must be smaller than that list's size.
                        mDvbcScanType = mDvbcApi.eventTvScanDvbcGetScanTypeOptionsList().get(bundle.getInt("scanTypeIndex", 0));
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

        Bundle bundle = getArguments();

        // Read on every onCreate from the arguments, which must be set for this fragment.
        mIsMixScanning = bundle.getBoolean("isMixScan", false);
        mSearchType = bundle.getInt("searchType", 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_auto_tuning, container, false);

        // The combined count row is used for single scans, the ATV and DTV rows for mix scans.
        View mItemFound = view.findViewById(R.id.item_channel_found);
        View mItemAtvFound = view.findViewById(R.id.item_atv_found);
        View mItemDtvFound = view.findViewById(R.id.item_dtv_found);

        mProgressBar = (NumberProgressBar) view.findViewById(R.id.progress);
        mTextFrequency = (TextView) view.findViewById(R.id.text_frequency);
        mTextChannelFound = (TextView) view.findViewById(R.id.text_channel_found);
        mTextAtvFound = (TextView) view.findViewById(R.id.text_atv_found);
        mTextDtvFound = (TextView) view.findViewById(R.id.text_dtv_found);

        // The same theme color is used for the percent text and the filled part of the bar.
        int color = getResources().getColor(TvFragmentManager.getInstance().getGridItemColor());
        mProgressBar.setProgressTextColor(color);
        mProgressBar.setText("0%");
        mProgressBar.setReachedBarColor(color);

        // Registered with each start of the scan below, and removed again in onStop.
        TvApiSDKManager.getInstance().addNotifyHandle(listener);

        // Row visibility uses whichever interfaces are assigned at this moment: the ATV row needs
        // the ATV interface, the DTV row any digital one.
        if (mIsMixScanning) {
            mItemFound.setVisibility(View.GONE);
            mItemAtvFound.setVisibility(mAtvApi != null ? View.VISIBLE : View.GONE);
            mItemDtvFound.setVisibility(
                mAtscApi != null || mDtmbApi != null || mDvbtApi != null || mDvbcApi != null ? View.VISIBLE : View.GONE);
            // 开始搜索
            new Thread(new MixScanRunnable()).start();
        } else {
            // 开始搜索
            new Thread(new AutoScanRunnable()).start();
        }

        // Both dialogs are needed by the listener (completion) and onKeyDown (stop confirmation).
        mStopScanDialog = CustomDialog.getInstance(getActivity());
        mDoneScanDialog = CustomDialog.getInstance(getActivity());

        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the key as handled, so Back or Menu during a scan only opens the
        // confirmation.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                // isScanning also reports false when a remote call fails, and then the key goes to
                // the parent class.
                if (isScanning()) {
                    showStopScanDialog();
                    break;
                }
                // 未在搜索时交给父类处理
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    public void onPause() {
        // The dialogs are dismissed here so they do not outlive the paused fragment. They are kept,
        // as onCreateView does not run again on resume.
        if (mDoneScanDialog != null && mDoneScanDialog.isShowing()) {
            mDoneScanDialog.dismiss();
        }

        if (mStopScanDialog != null && mStopScanDialog.isShowing()) {
            mStopScanDialog.dismiss();
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops every standard still scanning and refreshes channel info, then unregisters the
        // listener so later events no longer reach this fragment.
        stopScan();
        TvApiSDKManager.getInstance().removeNotifyHandle(listener);
    }

    /**
     * 显示提示扫描完成的对话框
     */
    private void showScanCompletedDialog() {
        // The stop confirmation is closed first so it does not stay open over the completion
        // message.
        mStopScanDialog.dismiss();
        mDoneScanDialog.withTitle(getString(R.string.channel_scan_auto))
                .withMessage(getString(R.string.channel_scan_completed_msg))
                .setButton1(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDoneScanDialog.dismiss();
                        // OK clears the whole fragment stack.
                        TvFragmentManager.getInstance().cleanFragmentStack();
                    }
                })
                .show();
        mDoneScanDialog.setButtonFocused(1);
    }

    /**
     * 显示停止扫描的对话框
     */
    private void showStopScanDialog() {
        // The dialog makes no stop call itself; running scans are stopped by stopScan in onStop.
        mStopScanDialog.withTitle(getString(R.string.channel_scan_auto))
                .withMessage(getString(R.string.channel_scan_stop_alert_msg))
                .setButton1(getString(R.string.cancel), null)
                .setButton2(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mStopScanDialog.dismiss();
                        TvFragmentManager.getInstance().cleanFragmentStack();
                    }
                })
                .show();
        mStopScanDialog.setButtonFocused(1);
    }

    /**
     * Starts an ATV auto search; does nothing without an ATV interface.
     */
    private void startScanAnalog() {
        try {
            if (mAtvApi != null) {
                mAtvApi.eventTvScanAtvStartScan(EnumAtvScanType.TV_SCAN_AUTO_SEARCH);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void startScanDigital() {
        try {
            // Air antennas prefer DVB-T, then ATSC, then DTMB; cable antennas prefer DVB-C, then
            // ATSC; any other or unknown antenna type starts nothing.
            if (mAntennaType == EnumAntennaType.ANTENNA_TYPE_AIR) {
                if (mDvbtApi != null) {
                    mDvbtApi.eventTvScanDvbtStartAutoScan();
                } else if (mAtscApi != null) {
                    mAtscApi.eventTvAtscStartAutoScan();
                } else if (mDtmbApi != null) {
                    mDtmbApi.eventTvScanDtmbStartAutoScan();
                }
            } else if (mAntennaType == EnumAntennaType.ANTENNA_TYPE_CABLE) {
                if (mDvbcApi != null) {
                    mDvbcApi.eventTvScanDvbcStartScan(mDvbcScanType, mNetworkID, mDvbcFrequency, mSymbolRate, mModulation);
                } else if (mAtscApi != null) {
                    mAtscApi.eventTvAtscStartAutoScan();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止搜索频道
     */
    private void stopScan() {
        // Each standard is asked whether it is scanning before it is stopped; a RemoteException
        // from any call skips the checks after it.
        try {
            if (mAtvApi != null && mAtvApi.eventTvScanAtvIsScanning()) {
                mAtvApi.eventTvScanAtvStopScan();
            }
            if (mAtscApi != null && mAtscApi.eventTvAtscIsScanning()) {
                mAtscApi.eventTvAtscStopAutoScan();
            }
            if (mDtmbApi != null && mDtmbApi.eventTvScanDtmbIsScanning()) {
                mDtmbApi.eventTvScanDtmbStopAutoScan();
            }
            if (mDvbtApi != null && mDvbtApi.eventTvScanDvbtIsScanning()) {
                mDvbtApi.eventTvScanDvbtStopAutoScan();
            }
            if (mDvbcApi != null && mDvbcApi.eventTvScanDvbcIsScanning()) {
                mDvbcApi.eventTvScanDvbcStopScan();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Channel info is refreshed even when no standard was scanning.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ChannelSearchManager.getInstance().updateChannelInfo(true);
            }
        }).start();
    }

    private boolean isScanning() {
        try {
            // False only when every assigned interface reports that it is not scanning; any remote
            // failure also counts as not scanning.
            if ((mAtvApi == null || !mAtvApi.eventTvScanAtvIsScanning()) &&
                (mAtscApi == null || !mAtscApi.eventTvAtscIsScanning()) &&
                (mDtmbApi == null || !mDtmbApi.eventTvScanDtmbIsScanning()) &&
                (mDvbtApi == null || !mDvbtApi.eventTvScanDvbtIsScanning()) &&
                (mDvbcApi == null || !mDvbcApi.eventTvScanDvbcIsScanning())) {
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The scan started depends on the current input source. Any source not listed, or not yet
     * known, starts nothing.
     */
    class AutoScanRunnable implements Runnable {
        @Override
        public void run() {
            try {
                if (mInputSource == null) {
                    return;
                }
                switch (mInputSource) {
                    case INPUTSOURCE_DVBC:
                        if (mDvbcApi != null) {
                            mDvbcApi.eventTvScanDvbcStartScan(mDvbcScanType, mNetworkID, mDvbcFrequency, mSymbolRate, mModulation);
                        }
                        break;
                    case INPUTSOURCE_ATV:
                        if (mAtvApi != null) {
                            mAtvApi.eventTvScanAtvStartScan(EnumAtvScanType.TV_SCAN_AUTO_SEARCH);
                        }
                        break;
                    case INPUTSOURCE_DVBT:
                        if (mDvbtApi != null) {
                            mDvbtApi.eventTvScanDvbtStartAutoScan();
                        }
                        break;
                    case INPUTSOURCE_DTMB:
                        if (mDtmbApi != null) {
                            mDtmbApi.eventTvScanDtmbStartAutoScan();
                        }
                        break;
                    default:
                        break;
                }
            } catch (RemoteException | ExceptionInInitializerError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Started from onCreateView and again after each finish event in a type-2 mix scan; the
     * finished flags decide which half, if any, it starts.
     */
    private class MixScanRunnable implements Runnable {
        @Override
        public void run() {
            // For type 2 the first run starts analog, the next starts digital once analog has
            // finished, and a run after both have finished starts nothing.
            if (mSearchType == 2) {
                if(!mAnalogFinished) {
                    startScanAnalog();
                }else if(!mDigitalFinished) {
                    startScanDigital();
                }
            } else if (mSearchType == 0) {
                startScanAnalog();
            } else if (mSearchType == 1){
                startScanDigital();
            }
        }
    }
}
