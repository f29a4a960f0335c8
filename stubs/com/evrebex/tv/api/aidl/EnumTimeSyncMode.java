// Stand-in for the TV service SDK enum EnumTimeSyncMode.
package com.evrebex.tv.api.aidl;

public enum EnumTimeSyncMode {
    TIME_SYNC_AUTO, TIME_SYNC_OFF
}
