// Stand-in for the TV service's DVB-C tuner scan and its parameters.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.EnumDvbcScanType;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.EnumModulation;
import com.evrebex.tv.api.aidl.ITVApiTvDvbcAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TvDvbcImpl extends BaseApi implements ITVApiTvDvbcAidl {
    private static final String SCAN = "notifyTvScanDvbc";

    @Override
    public int eventGetTvScanDvbcFrequency() {
        return s.dvbcFrequency;
    }

    @Override
    public EnumModulation eventGetTvScanDvbcModulation() {
        return s.dvbcModulation;
    }

    @Override
    public int eventGetTvScanDvbcSymbolRate() {
        return s.dvbcSymbolRate;
    }

    @Override
    public List<EnumDvbcScanType> eventTvScanDvbcGetScanTypeOptionsList() {
        return Arrays.asList(EnumDvbcScanType.values());
    }

    @Override
    public boolean eventTvScanDvbcIsScanning() {
        return s.isScanning(SCAN);
    }

    /** A frequency of -1 scans the whole band and replaces the cable channels; otherwise that frequency only. */
    @Override
    public void eventTvScanDvbcStartScan(EnumDvbcScanType type, int networkId, int frequency, int symbolRate,
                                         EnumModulation modulation) {
        synchronized (s) {
            s.dvbcFrequency = frequency;
            if (symbolRate > 0) {
                s.dvbcSymbolRate = symbolRate;
            }
            if (modulation != null) {
                s.dvbcModulation = modulation;
            }
            List<TvState.Step> steps = new ArrayList<>();
            for (TvState.Step st : s.steps(s.digital())) {
                if (frequency == -1 || st.frequency == frequency) {
                    steps.add(st);
                }
            }
            if (steps.isEmpty()) {
                steps.add(new TvState.Step(frequency, null));
            }
            s.scan(SCAN, EnumInputSourceCategory.INPUTSOURCE_DVBC, steps, frequency == -1, false);
        }
    }

    @Override
    public void eventTvScanDvbcStopScan() {
        s.stopScan(SCAN);
    }
}
