// Stand-in for the TV service SDK enum EnumNr.
package com.evrebex.tv.api.aidl;

public enum EnumNr {
    NR_OFF, NR_LOW, NR_MIDDLE, NR_HIGH
}
