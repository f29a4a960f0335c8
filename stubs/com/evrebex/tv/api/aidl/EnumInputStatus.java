// Stand-in for the TV service SDK enum EnumInputStatus.
package com.evrebex.tv.api.aidl;

public enum EnumInputStatus {
    INPUT_STATUS_UNLOCKED, INPUT_STATUS_LOCKED
}
