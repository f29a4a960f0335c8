// Stand-in for the TV service's tuner front end: strength on the RF channel chosen for a manual scan.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.ITVApiTvFrontEndAidl;

public class TvFrontEndImpl extends BaseApi implements ITVApiTvFrontEndAidl {
    @Override
    public int eventTvFrontEndGetSignalStrength() {
        synchronized (s) {
            TvState.Freq f = s.byRf(s.currentRf());
            return f == null ? 0 : f.strength;
        }
    }
}
