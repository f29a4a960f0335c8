// Stand-in for the TV service SDK enum EnumAntennaType.
package com.evrebex.tv.api.aidl;

public enum EnumAntennaType {
    ANTENNA_TYPE_AIR, ANTENNA_TYPE_CABLE
}
