// Stand-in for the TV service's country setting.
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.EnumCountry;
import com.evrebex.tv.api.aidl.ITVApiSystemCountryAidl;

import java.util.Arrays;
import java.util.List;

public class SystemCountryImpl extends BaseApi implements ITVApiSystemCountryAidl {
    @Override
    public EnumCountry eventSystemCountryGetCountry() {
        return s.country;
    }

    @Override
    public List<EnumCountry> eventSystemCountryGetOptions() {
        return Arrays.asList(EnumCountry.values());
    }

    @Override
    public void eventSystemCountrySetCountry(EnumCountry country) {
        s.country = country;
    }
}
