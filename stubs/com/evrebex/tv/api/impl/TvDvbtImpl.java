// Stand-in for the TV service's DVBT tuner: frequency table, auto and manual scans.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.EntityTvFrequencyData;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.ITVApiTvDvbtAidl;

import java.util.List;

public class TvDvbtImpl extends BaseApi implements ITVApiTvDvbtAidl {
    private static final String SCAN = "notifyTvScanDvbt";
    private static final EnumInputSourceCategory CATEGORY = EnumInputSourceCategory.INPUTSOURCE_DVBT;

    @Override
    public int eventTvScanDvbtGetCurrentFrequencyId() {
        return s.currentRf();
    }

    @Override
    public List<EntityTvFrequencyData> eventTvScanDvbtGetFrequencyTable() {
        return s.frequencyTable();
    }

    @Override
    public boolean eventTvScanDvbtIsScanning() {
        return s.isScanning(SCAN);
    }

    @Override
    public void eventTvScanDvbtSetManualScanRf(int freqId) {
        s.manualRf = freqId;
    }

    @Override
    public void eventTvScanDvbtStartAutoScan() {
        s.scan(SCAN, CATEGORY, s.steps(s.digital()), true, false);
    }

    @Override
    public void eventTvScanDvbtStartManualScan(int freqId) {
        s.manualScan(SCAN, CATEGORY, freqId);
    }

    @Override
    public void eventTvScanDvbtStopAutoScan() {
        s.stopScan(SCAN);
    }
}
