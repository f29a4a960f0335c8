// Stand-in for the TV service's antenna type (air or cable).
package com.evrebex.tv.api.impl;

import com.evrebex.tv.api.aidl.EnumAntennaType;
import com.evrebex.tv.api.aidl.ITVApiTvAntennaTypeAidl;

import java.util.Arrays;
import java.util.List;

public class TvAntennaTypeImpl extends BaseApi implements ITVApiTvAntennaTypeAidl {
    @Override
    public EnumAntennaType eventGetAntennaType() {
        return s.antenna;
    }

    @Override
    public List<EnumAntennaType> eventGetAntennaTypeOptions() {
        return Arrays.asList(EnumAntennaType.values());
    }

    @Override
    public void eventSetAntennaType(EnumAntennaType type) {
        s.antenna = type;
    }
}
