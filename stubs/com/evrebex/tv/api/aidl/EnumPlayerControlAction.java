// Stand-in for the TV service SDK enum EnumPlayerControlAction.
package com.evrebex.tv.api.aidl;

public enum EnumPlayerControlAction {
    ACTION_RECORD, ACTION_PAUSE, ACTION_STOP, ACTION_FAST_FORWARD, ACTION_FAST_BACKWARD
}
