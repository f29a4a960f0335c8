// Stand-in for the TV service SDK enum EnumChannelType.
package com.evrebex.tv.api.aidl;

public enum EnumChannelType {
    CHANNEL_TYPE_TV, CHANNEL_TYPE_AUDIO, CHANNEL_TYPE_DATA
}
