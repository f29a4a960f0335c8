// Stand-in for the TV service's input sources.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EnumInputStatus;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;

import java.util.ArrayList;
import java.util.List;

public class SystemInputSourceImpl extends BaseApi implements ITVApiSystemInputSourceAidl {
    @Override
    public EntityInputSource eventSystemInputSourceGetInputSource() {
        return TvState.copy(s.source(), EntityInputSource.class);
    }

    @Override
    public List<EntityInputSource> eventSystemInputSourceGetList() {
        synchronized (s) {
            List<EntityInputSource> l = new ArrayList<>();
            for (TvState.Source src : s.data.sources) {
                l.add(TvState.copy(src, EntityInputSource.class));
            }
            return l;
        }
    }

    @Override
    public void eventSystemInputSourceSetInputSource(int id) {
        s.setSource(id);
    }

    @Override
    public void eventSystemInputSourceSetLock(int id, boolean lock) {
        synchronized (s) {
            for (TvState.Source src : s.data.sources) {
                if (src.id == id) {
                    src.status = lock ? EnumInputStatus.INPUT_STATUS_LOCKED : EnumInputStatus.INPUT_STATUS_UNLOCKED;
                    if (id == s.currentSource) {
                        TvState.notify("notifySystemSignalChange", null);
                    }
                }
            }
        }
    }
}
