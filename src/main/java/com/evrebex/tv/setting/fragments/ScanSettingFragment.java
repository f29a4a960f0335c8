/*
 * Runs a TV channel-scan settings screen: on creation it asks TvApiSDKManager for the TV service
 * and, once connected, keeps handles to the country, antenna, LCN, ATV, ATSC, DVB-C, DVB-T and
 * DTMB interfaces and loads option lists and current selections. onCreateView fills the rows from
 * those fields, shows optional rows according to MenuConfigManager properties, and reveals the
 * DVB-C rows only when a DVB-C interface exists. One key listener drives every row with D-pad and
 * digit keys: country, antenna type and LCN changes go to the service at once, while search type,
 * DVB-C scan type, network ID, frequency, symbol rate and modulation stay in fields. The Next row
 * packs those held values into a Bundle and opens AutoTuneFragment.
 */
package com.evrebex.tv.setting.fragments;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.EnumAntennaType;
import com.evrebex.tv.api.aidl.EnumCountry;
import com.evrebex.tv.api.aidl.EnumDvbcScanType;
import com.evrebex.tv.api.aidl.EnumModulation;
import com.evrebex.tv.api.aidl.ITVApiSystemCountryAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAntennaTypeAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAtscAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAtvAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDtmbAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDvbcAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDvbtAidl;
import com.evrebex.tv.api.aidl.ITVApiTvLcnAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.base.BaseFragment;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.controller.TvFragmentManager;
import com.evrebex.tv.setting.util.CommonUtil;
import com.evrebex.tv.setting.widget.CustomSwitch;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 通道搜索设置
 */
public class ScanSettingFragment extends BaseFragment {
    private TextView mTextCountry, mTextAntennaType, mTextSearchType, mTextScanType;
    private TextView mTextNetworkID, mTextFrequency, mTextSymbolRate, mTextModulation;
    private CustomSwitch mSwitchLCN;
    private View mItemSearchType;
    /**
     * For network ID, DVB-C frequency and symbol rate, -1 means "auto": that is how they are shown
     * and how they are passed on to the scan screen. The scan type index starts at 0 and is not
     * matched against any current value from the service.
     */
    private int mCurScanTypeIndex = 0, mCurNetworkId = -1, mCurDvbcFreq = -1, mCurSymbolRate = -1;

    /**
     * Service interfaces set in the connection callback; any of them may stay null, and each use
     * below checks for null first.
     */
    private ITVApiSystemCountryAidl mCountryApi;
    private ITVApiTvAntennaTypeAidl mAntennaApi;
    private ITVApiTvLcnAidl mLcnApi;
    private ITVApiTvAtvAidl mAtvApi;
    private ITVApiTvAtscAidl mAtscApi;
    private ITVApiTvDvbcAidl mDvbcApi;
    private ITVApiTvDvbtAidl mDvbtApi;
    private ITVApiTvDtmbAidl mDtmbApi;

    /**
     * Option lists; the matching mCur...Index fields below are positions in them.
     */
    private List<EnumCountry> mCountryList;
    /**
     * Fixed order built in onCreate: 0 analog, 1 digital, 2 analog and digital. refreshSearchType
     * and the "searchType" bundle value depend on these positions.
     */
    private List<String> mSearchTypeList;
    private List<EnumAntennaType> mAntennaTypeList;
    private List<EnumDvbcScanType> mDvbcScanTypeList;
    /**
     * Index fields default to 0, so a list whose current value is never matched shows its first
     * entry.
     */
    private int mCurCountryIndex, mCurAntennaTypeIndex, mCurSearchTypeIndex, mCurModulationIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views read these fields in onCreateView; if the connection callback has not run by
        // then, the lists and interfaces are still null and the null checks there skip the
        // matching rows.
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager tvApiManager) {
                try {
                    mCountryApi = tvApiManager.getTVApiSystemCountry();
                    mAntennaApi = tvApiManager.getTVApiTvAntennaType();
                    mAtscApi = tvApiManager.getTVApiTvAtsc();
                    mDtmbApi = tvApiManager.getTVApiTvDtmb();
                    mDvbcApi = tvApiManager.getTVApiTvDvbc();
                    mDvbtApi = tvApiManager.getTVApiTvDvbt();
                    mAtvApi = tvApiManager.getTVApiTvAtv();
                    mLcnApi = tvApiManager.getTVApiTvLcn();
                    // Finds the current country in the options by comparing enum names; the loop
                    // does not break, so the last match wins, and no match leaves mCurCountryIndex
                    // unchanged.
                    if (mCountryApi != null) {
                        mCountryList = mCountryApi.eventSystemCountryGetOptions();
                        EnumCountry curCountry = mCountryApi.eventSystemCountryGetCountry();
                        for (int i = 0; i < mCountryList.size(); i++) {
                            EnumCountry country = mCountryList.get(i);
                            if (country.name().equals(curCountry.name())) {
                                mCurCountryIndex = i;
                            }
                        }
                    }
                    // Same name-matching search for the current antenna type, whose index later
                    // selects the digital interfaces in refreshSearchType.
                    if (mAntennaApi != null) {
                        mAntennaTypeList = mAntennaApi.eventGetAntennaTypeOptions();
                        EnumAntennaType curAntennaType = mAntennaApi.eventGetAntennaType();
                        for (int i = 0; i < mAntennaTypeList.size(); i++) {
                            EnumAntennaType antennaType = mAntennaTypeList.get(i);
                            if (antennaType.name().equals(curAntennaType.name())) {
                                mCurAntennaTypeIndex = i;
                            }
                        }
                    }
                    // Only the option list is fetched for DVB-C scan type; the current scan type
                    // is not read, so the row starts at index 0.
                    if (mDvbcApi != null) {
                        mDvbcScanTypeList = mDvbcApi.eventTvScanDvbcGetScanTypeOptionsList();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // Built after the service request and independent of it, so the search-type labels exist
        // even if the service never connects.
        mSearchTypeList = new ArrayList<>();
        mSearchTypeList.add(getResources().getString(R.string.channel_scan_analog));
        mSearchTypeList.add(getResources().getString(R.string.channel_scan_digital));
        mSearchTypeList.add(getResources().getString(R.string.channel_scan_analog_digital));
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Row containers get the key listener; value TextViews and the LCN switch are kept in
        // fields so the listener can update them.
        View view = inflater.inflate(R.layout.fragment_scan_setting, container, false);
        View mItemCountry = view.findViewById(R.id.item_country);
        View mItemLCN = view.findViewById(R.id.item_lcn);
        View mItemAntennaType = view.findViewById(R.id.item_antenna_type);
        mItemSearchType = view.findViewById(R.id.item_search_type);
        View mItemScanType = view.findViewById(R.id.item_dvbc_scan_type);
        View mItemNetworkID = view.findViewById(R.id.item_network_id);
        View mItemFrequency = view.findViewById(R.id.item_frequency);
        View mItemSymbolRate = view.findViewById(R.id.item_symbol_rate);
        View mItemModulation = view.findViewById(R.id.item_modulation);
        View mItemNext = view.findViewById(R.id.item_next);
        ViewGroup mContainer = (ViewGroup) view.findViewById(R.id.container);

        mTextCountry = (TextView) view.findViewById(R.id.text_country);
        mTextAntennaType = (TextView) view.findViewById(R.id.text_antenna_type);
        mTextSearchType = (TextView) view.findViewById(R.id.text_search_type);
        mTextScanType = (TextView) view.findViewById(R.id.text_scan_type);
        mTextNetworkID = (TextView) view.findViewById(R.id.text_network_id);
        mTextFrequency = (TextView) view.findViewById(R.id.text_frequency);
        mTextSymbolRate = (TextView) view.findViewById(R.id.text_symbol_rate);
        mTextModulation = (TextView) view.findViewById(R.id.text_modulation);
        mSwitchLCN = (CustomSwitch) view.findViewById(R.id.switch_lcn);

        mItemCountry.setOnKeyListener(onKeyListener);
        mItemLCN.setOnKeyListener(onKeyListener);
        mItemAntennaType.setOnKeyListener(onKeyListener);
        mItemSearchType.setOnKeyListener(onKeyListener);
        mItemScanType.setOnKeyListener(onKeyListener);
        mItemNetworkID.setOnKeyListener(onKeyListener);
        mItemFrequency.setOnKeyListener(onKeyListener);
        mItemSymbolRate.setOnKeyListener(onKeyListener);
        mItemModulation.setOnKeyListener(onKeyListener);
        mItemNext.setOnKeyListener(onKeyListener);
        // Country gets focus first, but the loop further down moves focus to the first visible
        // focusable child of the container once optional rows have been shown.
        mItemCountry.requestFocus();

        if (mCountryList != null) {
            // Labels come from the enum constant name through the private getString(String), not a
            // resource id.
            mTextCountry.setText(getString(mCountryList.get(mCurCountryIndex).name()));
        }
        if (mLcnApi != null) {
            try {
                mSwitchLCN.setChecked(mLcnApi.eventIsLcnEnabled());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (mAntennaTypeList != null) {
            mTextAntennaType.setText(getString(mAntennaTypeList.get(mCurAntennaTypeIndex).name()));
        }
        // LCN and country rows are made visible here only when their property equals "1"; with the
        // default "0" they keep the visibility from the layout.
        if (MenuConfigManager.getInstance().getProperty("show_item_lcn", "0").equals("1")) {
            mItemLCN.setVisibility(View.VISIBLE);
        }
        if (MenuConfigManager.getInstance().getProperty("show_item_country", "0").equals("1")) {
            mItemCountry.setVisibility(View.VISIBLE);
        }
        // Runs after the visibility changes above so focus lands on the first row that is actually
        // shown and focusable.
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child.isFocusable()) {
                child.requestFocus();
                break;
            }
        }
        // Must run after mItemSearchType and mTextSearchType are bound, because it changes their
        // focusability and text.
        refreshSearchType();
        // All five DVB-C rows depend only on the DVB-C interface existing, not on the selected
        // antenna type.
        if (mDvbcApi != null) {
            mItemScanType.setVisibility(View.VISIBLE);
            mItemNetworkID.setVisibility(View.VISIBLE);
            mItemFrequency.setVisibility(View.VISIBLE);
            mItemSymbolRate.setVisibility(View.VISIBLE);
            mItemModulation.setVisibility(View.VISIBLE);
            if (mDvbcScanTypeList != null) {
                mTextScanType.setText(getString(mDvbcScanTypeList.get(mCurScanTypeIndex).name()));
            }
            try {
                EnumModulation modulation = mDvbcApi.eventGetTvScanDvbcModulation();
                // Finds the current modulation's position in EnumModulation.values() by identity;
                // if no constant matches, mCurModulationIndex keeps its previous value.
                for (int i = 0; i < EnumModulation.values().length; i++) {
                    if (modulation == EnumModulation.values()[i]) {
                        mCurModulationIndex = i;
                        break;
                    }
                }
                mTextModulation.setText(getString(modulation.name()));
                mCurDvbcFreq = mDvbcApi.eventGetTvScanDvbcFrequency();
                mTextFrequency.setText(mCurDvbcFreq == -1 ? getResources().getString(R.string.auto) : String.valueOf(mCurDvbcFreq));
                // The network ID is not read from the service, so on a fresh fragment it shows
                // "auto" from its initial -1.
                mTextNetworkID.setText(mCurNetworkId == -1 ? getResources().getString(R.string.auto) : String.valueOf(mCurNetworkId));
                mCurSymbolRate = mDvbcApi.eventGetTvScanDvbcSymbolRate();
                mTextSymbolRate.setText(mCurSymbolRate == -1 ? getResources().getString(R.string.auto) : String.valueOf(mCurSymbolRate));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * Shared handler for every row, dispatched by view id. Only ACTION_DOWN is handled; returning
     * true consumes the key, and returning false lets the system handle it, for example moving
     * focus.
     */
    View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean bResult = false;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (v.getId()) {
                    // Left and right step through antenna types and stop at either end instead of
                    // wrapping; e.g. with three types at index 2, right stays at 2. The new type
                    // is sent to the service right away. The search-type row keeps what
                    // refreshSearchType set in onCreateView.
                    case R.id.item_antenna_type:
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (mAntennaApi != null && mAntennaTypeList != null) {
                                mCurAntennaTypeIndex += (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
                                if (mCurAntennaTypeIndex < 0) {
                                    mCurAntennaTypeIndex = 0;
                                } else if (mCurAntennaTypeIndex >= mAntennaTypeList.size()) {
                                    mCurAntennaTypeIndex = mAntennaTypeList.size() - 1;
                                }
                                EnumAntennaType antennaType = mAntennaTypeList.get(mCurAntennaTypeIndex);
                                mTextAntennaType.setText(getString(antennaType.name()));
                                try {
                                    mAntennaApi.eventSetAntennaType(antennaType);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                                bResult = true;
                            }
                        }
                        break;
                    // Same clamped stepping as antenna type, with the new country written to the
                    // service immediately.
                    case R.id.item_country:
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (mCountryApi != null && mCountryList != null) {
                                mCurCountryIndex += (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
                                if (mCurCountryIndex < 0) {
                                    mCurCountryIndex = 0;
                                } else if (mCurCountryIndex >= mCountryList.size()) {
                                    mCurCountryIndex = mCountryList.size() - 1;
                                }
                                EnumCountry country = mCountryList.get(mCurCountryIndex);
                                mTextCountry.setText(getString(country.name()));
                                try {
                                    mCountryApi.eventSystemCountrySetCountry(country);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                                bResult = true;
                            }
                        }
                        break;
                    // Only the local index changes; the value reaches the scan screen as
                    // "scanTypeIndex" from the Next row.
                    case R.id.item_dvbc_scan_type:
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (mDvbcScanTypeList != null) {
                                mCurScanTypeIndex += (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
                                if (mCurScanTypeIndex < 0) {
                                    mCurScanTypeIndex = 0;
                                } else if (mCurScanTypeIndex >= mDvbcScanTypeList.size()) {
                                    mCurScanTypeIndex = mDvbcScanTypeList.size() - 1;
                                }
                                mTextScanType.setText(getString(mDvbcScanTypeList.get(mCurScanTypeIndex).name()));
                                bResult = true;
                            }
                        }
                        break;
                    // Left or right clears the frequency to auto. Up or down leaves the row
                    // without consuming the key, and first clears any partly typed value below
                    // 40000 to auto. Digits build the number one place at a time.
                    case R.id.item_frequency:
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            mCurDvbcFreq = -1;
                            mTextFrequency.setText(getResources().getText(R.string.auto));
                            bResult = true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (mCurDvbcFreq < 40000) {
                                mCurDvbcFreq = -1;
                                mTextFrequency.setText(getResources().getText(R.string.auto));
                            }
                        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                            //计算新的锁频点
                            int nNum = keyCode - KeyEvent.KEYCODE_0;
                            //不处于锁频点状态
                            if (mCurDvbcFreq == -1) {
                                // From auto, a digit starts a new value; e.g. -1 then 4 gives 4,
                                // then 5 gives 45.
                                mCurDvbcFreq = nNum;
                            } else if (mCurDvbcFreq * 10 + nNum < 870000) {//不超过限定值，保存新锁频点
                                mCurDvbcFreq = mCurDvbcFreq * 10 + nNum;
                            }
                            mTextFrequency.setText(String.valueOf(mCurDvbcFreq));
                            bResult = true;
                        }
                        break;
                    // The current LCN state is read from the service on every key rather than from
                    // the switch. Toggling needs repeatCount 0, so holding left or right flips it
                    // only once; the service is updated before the switch.
                    case R.id.item_lcn:
                        if (mLcnApi != null) {
                            try {
                                boolean isLcn = mLcnApi.eventIsLcnEnabled();
                                if (event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                                    isLcn = !isLcn;
                                    mLcnApi.eventSetLcnEnable(isLcn);
                                    mSwitchLCN.setChecked(isLcn);
                                    bResult = true;
                                }

                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // Steps over all EnumModulation constants, clamped at both ends, and stores
                    // only the index, which goes out as "modulationIndex".
                    case R.id.item_modulation:
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            mCurModulationIndex += (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
                            if (mCurModulationIndex < 0) {
                                mCurModulationIndex = 0;
                            } else if (mCurModulationIndex >= EnumModulation.values().length) {
                                mCurModulationIndex = EnumModulation.values().length - 1;
                            }
                            mTextModulation.setText(getString(EnumModulation.values()[mCurModulationIndex].name()));
                            bResult = true;
                        }
                        break;
                    // Unlike the frequency and symbol-rate rows, no branch here sets bResult, so
                    // reset and digit keys on this row are never reported as consumed.
                    case R.id.item_network_id:
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            mCurNetworkId = -1;
                            mTextNetworkID.setText(getResources().getText(R.string.auto));
                        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                            //计算新的网络ID
                            int nNum = keyCode - KeyEvent.KEYCODE_0;
                            //处于自动状态
                            if (mCurNetworkId == -1) {
                                // Digit entry as for frequency, with a bound of 65536: 6553 then 5
                                // gives 65535, while 6553 then 6 is ignored and stays 6553.
                                mCurNetworkId = nNum;
                            } else if (mCurNetworkId * 10 + nNum < 65536) {//不超过限定值，保存新网络ID
                                mCurNetworkId = mCurNetworkId * 10 + nNum;
                            }
                            mTextNetworkID.setText(String.valueOf(mCurNetworkId));
                        }
                        break;
                    // Same scheme as frequency: left or right resets to auto; up or down resets
                    // values below 4000 and does not consume the key; digits append.
                    case R.id.item_symbol_rate:
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            mCurSymbolRate = -1;
                            mTextSymbolRate.setText(getResources().getText(R.string.auto));
                            bResult = true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (mCurSymbolRate < 4000) {
                                mCurSymbolRate = -1;
                                mTextSymbolRate.setText(getResources().getText(R.string.auto));
                            }
                        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                            //计算新的符号率
                            int nNum = keyCode - KeyEvent.KEYCODE_0;
                            //处于自动状态
                            if (mCurSymbolRate == -1) {
                                mCurSymbolRate = nNum;
                            } else if (mCurSymbolRate * 10 + nNum < 7000) {//不超过限定值，保存新符号率
                                mCurSymbolRate = mCurSymbolRate * 10 + nNum;
                            }
                            mTextSymbolRate.setText(String.valueOf(mCurSymbolRate));
                            bResult = true;
                        }
                        break;
                    // Unlike the other list rows this one wraps: left from 0 goes to 2 and right
                    // from 2 goes to 0. Its key listener is still attached, but refreshSearchType
                    // makes the row unfocusable when only one kind of scan is available.
                    case R.id.item_search_type:
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (mSearchTypeList != null) {
                                mCurSearchTypeIndex += (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
                                if (mCurSearchTypeIndex < 0) {
                                    mCurSearchTypeIndex = mSearchTypeList.size() - 1;
                                } else if (mCurSearchTypeIndex >= mSearchTypeList.size()) {
                                    mCurSearchTypeIndex = 0;
                                }
                                mTextSearchType.setText(mSearchTypeList.get(mCurSearchTypeIndex));
                                bResult = true;
                            }
                        }
                        break;
                    // Right, Enter or center opens the auto-tune screen. Frequency, network ID and
                    // symbol rate are passed as-is, so -1 reaches it as "auto". The DVB-C keys are
                    // added only when the DVB-C interface exists.
                    case R.id.item_next:
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isMixScan", true);
                            bundle.putInt("searchType", mCurSearchTypeIndex);
                            if (mDvbcApi != null) {
                                bundle.putInt("scanTypeIndex", mCurScanTypeIndex);
                                bundle.putInt("networkID", mCurNetworkId);
                                bundle.putInt("frequency", mCurDvbcFreq);
                                bundle.putInt("symbolRate", mCurSymbolRate);
                                bundle.putInt("modulationIndex", mCurModulationIndex);
                            }
                            TvFragmentManager.getInstance().showFragment(AutoTuneFragment.class, null, bundle);
                            bResult = true;
                        }
                        break;
                }
            }
            return bResult;
        }
    };

    /**
     * Chooses the default search type from the available interfaces: analog needs ATV; digital
     * needs ATSC, DVB-T or DTMB for an air antenna, or DVB-C or ATSC for cable, and no other
     * antenna type counts as digital. Both available selects index 2 and leaves the row focusable.
     * Otherwise the row becomes unfocusable and the index is 0 for analog only or 1 for digital
     * only; if neither is available the index keeps its value, 0 initially. With no antenna list
     * it returns without touching the row.
     */
    private void refreshSearchType() {
        if (mAntennaTypeList == null) return;
        boolean bAnalog = mAtvApi != null;
        boolean bDigital = false;
        EnumAntennaType type = mAntennaTypeList.get(mCurAntennaTypeIndex);
        switch (type) {
            case ANTENNA_TYPE_AIR:
                if ((mAtscApi != null) || (mDvbtApi != null) || (mDtmbApi != null)) {
                    bDigital = true;
                }
                break;
            case ANTENNA_TYPE_CABLE:
                if ((mDvbcApi != null) || (mAtscApi != null)) {
                    bDigital = true;
                }
                break;
            default:
                break;
        }
        if (bAnalog && bDigital) {
            mCurSearchTypeIndex = 2;
        } else {
            mItemSearchType.setFocusable(false);
            if (bAnalog) {
                mCurSearchTypeIndex = 0;
            }
            if (bDigital) {
                mCurSearchTypeIndex = 1;
            }
        }
        mTextSearchType.setText(mSearchTypeList.get(mCurSearchTypeIndex));
    }

    /**
     * Overload of the Fragment's getString(int) that takes a string key, used here with enum
     * constant names, and resolves it through CommonUtil with the hosting activity.
     */
    private String getString(String stringId) {
        return CommonUtil.convertResIdtoString(getActivity(), stringId);
    }
}
