// Stand-in for the TV service's DTMB tuner: frequency table, auto and manual scans.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.EntityTvFrequencyData;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.ITVApiTvDtmbAidl;

import java.util.List;

public class TvDtmbImpl extends BaseApi implements ITVApiTvDtmbAidl {
    private static final String SCAN = "notifyTvScanDtmb";
    private static final EnumInputSourceCategory CATEGORY = EnumInputSourceCategory.INPUTSOURCE_DTMB;

    @Override
    public int eventTvScanDtmbGetCurrentFrequencyId() {
        return s.currentRf();
    }

    @Override
    public List<EntityTvFrequencyData> eventTvScanDtmbGetFrequencyTable() {
        return s.frequencyTable();
    }

    @Override
    public boolean eventTvScanDtmbIsScanning() {
        return s.isScanning(SCAN);
    }

    @Override
    public void eventTvScanDtmbSetManualScanRf(int freqId) {
        s.manualRf = freqId;
    }

    @Override
    public void eventTvScanDtmbStartAutoScan() {
        s.scan(SCAN, CATEGORY, s.steps(s.digital()), true, false);
    }

    @Override
    public void eventTvScanDtmbStartManualScan(int freqId) {
        s.manualScan(SCAN, CATEGORY, freqId);
    }

    @Override
    public void eventTvScanDtmbStopAutoScan() {
        s.stopScan(SCAN);
    }
}
