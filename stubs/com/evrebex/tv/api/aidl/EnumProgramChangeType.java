// Stand-in for the TV service SDK enum EnumProgramChangeType.
package com.evrebex.tv.api.aidl;

public enum EnumProgramChangeType {
    PROGRAM_UP, PROGRAM_DOWN, PROGRAM_RECALL_LAST, FAVORITE_UP, FAVORITE_DOWN
}
