// Stand-in for the TV service SDK enum EnumSignalStatus.
package com.evrebex.tv.api.aidl;

public enum EnumSignalStatus {
    SIGNAL_NORMAL, SIGNAL_LOST, SIGNAL_LOCKED, SIGNAL_SCRAMBLE, SIGNAL_UNSUPPORT
}
