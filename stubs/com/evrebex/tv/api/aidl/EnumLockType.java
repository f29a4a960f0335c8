// Stand-in for the TV service SDK enum EnumLockType.
package com.evrebex.tv.api.aidl;

public enum EnumLockType {
    LOCK_TYPE_HOTEL_MASTER_LOCK, LOCK_TYPE_SYSTEM_MASTER_LOCK
}
