// Stand-in for the TV service's analog automatic frequency control.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.ITVApiAtvAfcAidl;

public class AtvAfcImpl extends BaseApi implements ITVApiAtvAfcAidl {
    @Override
    public boolean eventTVScanATVIsAutoFrequencyTuningEnabled() {
        return s.afc;
    }

    @Override
    public void eventTVScanATVSetAutoFrequencyTuningEnable(boolean enable) {
        s.afc = enable;
    }
}
