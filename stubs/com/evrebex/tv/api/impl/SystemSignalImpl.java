// Stand-in for the TV service's signal state of the current input.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.EntityResolution;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.EnumSignalStatus;
import com.evrebex.tv.api.aidl.ITVApiSystemSignalAidl;

public class SystemSignalImpl extends BaseApi implements ITVApiSystemSignalAidl {
    /** All zero without a picture. An analog picture carries the tuner's colour and sound standards. */
    @Override
    public EntityResolution eventSystemSignalGetResolution() {
        synchronized (s) {
            TvState.Source src = s.source();
            EntityResolution r = new EntityResolution();
            if (s.signal() == EnumSignalStatus.SIGNAL_NORMAL && src.resolution != null) {
                r = TvState.copy(src.resolution, EntityResolution.class);
                if (src.category == EnumInputSourceCategory.INPUTSOURCE_ATV) {
                    r.videoStandard = s.videoStandard;
                    r.audioStandard = s.audioStandard;
                }
            }
            return r;
        }
    }

    @Override
    public EnumSignalStatus eventSystemSignalGetSignalState() {
        return s.signal();
    }

    @Override
    public boolean eventSystemSignalLostPowerOffIsEnabled() {
        return s.lostPowerOff;
    }

    @Override
    public void eventSystemSignalLostPowerOffSetEnable(boolean enable) {
        s.lostPowerOff = enable;
    }
}
