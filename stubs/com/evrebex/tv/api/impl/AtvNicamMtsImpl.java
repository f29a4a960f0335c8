// Stand-in for the TV service's analog sound mode (NICAM/A2/BTSC): the modes the playing station carries.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.EnumNicamMts;
import com.evrebex.tv.api.aidl.ITVApiAtvNicamMtsAidl;

import java.util.ArrayList;
import java.util.List;

public class AtvNicamMtsImpl extends BaseApi implements ITVApiAtvNicamMtsAidl {
    @Override
    public List<EnumNicamMts> eventAtvNicamMtsGetOptionsList() {
        synchronized (s) {
            TvState.Channel c = s.current();
            return c == null || c.svc == null ? new ArrayList<EnumNicamMts>() : new ArrayList<>(c.svc.sound);
        }
    }

    @Override
    public EnumNicamMts eventAtvNicamMtsGetValue() {
        return s.nicam;
    }

    @Override
    public void eventAtvNicamMtsSetValue(EnumNicamMts value) {
        if (eventAtvNicamMtsGetOptionsList().contains(value)) {
            s.nicam = value;
        }
    }
}
