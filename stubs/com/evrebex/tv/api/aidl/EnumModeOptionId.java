// Stand-in for the TV service SDK enum EnumModeOptionId.
package com.evrebex.tv.api.aidl;

public enum EnumModeOptionId {
    MODE_STANDARD, MODE_VIVID, MODE_SOFT, MODE_MOVIE, MODE_MUSIC, MODE_NEWS, MODE_USER, MODE_COOL, MODE_WARM
}
