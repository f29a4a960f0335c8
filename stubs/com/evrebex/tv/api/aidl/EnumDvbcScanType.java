// Stand-in for the TV service SDK enum EnumDvbcScanType.
package com.evrebex.tv.api.aidl;

public enum EnumDvbcScanType {
    DVBC_SCAN_FULL, DVBC_SCAN_QUICK
}
