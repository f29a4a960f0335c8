// Stand-in for the TV service SDK enum EnumDlcMode.
package com.evrebex.tv.api.aidl;

public enum EnumDlcMode {
    DLC_OFF, DLC_NORMAL, DLC_BRIGHT
}
