// Stand-in for the TV service SDK enum EnumResetLevel.
package com.evrebex.tv.api.aidl;

public enum EnumResetLevel {
    RESET_LEVEL_USER
}
