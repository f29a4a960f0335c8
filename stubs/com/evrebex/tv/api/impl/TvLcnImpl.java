// Stand-in for the TV service's LCN setting: whether digital scans number channels by the broadcast LCN.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.ITVApiTvLcnAidl;

public class TvLcnImpl extends BaseApi implements ITVApiTvLcnAidl {
    @Override
    public boolean eventIsLcnEnabled() {
        return s.lcn;
    }

    @Override
    public void eventSetLcnEnable(boolean enable) {
        s.lcn = enable;
    }
}
