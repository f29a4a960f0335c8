// Stand-in for the TV service's ATSC tuner scan.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.ITVApiTvAtscAidl;

public class TvAtscImpl extends BaseApi implements ITVApiTvAtscAidl {
    private static final String SCAN = "notifyTvAtsc";

    @Override
    public boolean eventTvAtscIsScanning() {
        return s.isScanning(SCAN);
    }

    @Override
    public void eventTvAtscStartAutoScan() {
        s.scan(SCAN, EnumInputSourceCategory.INPUTSOURCE_ATSC, s.steps(s.digital()), true, false);
    }

    @Override
    public void eventTvAtscStopAutoScan() {
        s.stopScan(SCAN);
    }
}
