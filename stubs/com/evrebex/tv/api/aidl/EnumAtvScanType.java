// Stand-in for the TV service SDK enum EnumAtvScanType.
package com.evrebex.tv.api.aidl;

public enum EnumAtvScanType {
    TV_SCAN_AUTO_SEARCH, TV_SCAN_MANUAL_SEARCH_PLUS, TV_SCAN_MANUAL_SEARCH_MINUS, TV_SCAN_MANUAL_STEP_PLUS, TV_SCAN_MANUAL_STEP_MINUS
}
