// Stand-in for the TV service SDK enum EnumVideoStandard.
package com.evrebex.tv.api.aidl;

public enum EnumVideoStandard {
    VIDEO_STANDARD_PAL_BGHI, VIDEO_STANDARD_NTSC_M, VIDEO_STANDARD_SECAM, VIDEO_STANDARD_PAL_M, VIDEO_STANDARD_PAL_N, VIDEO_STANDARD_PAL_60, VIDEO_STANDARD_NTSC_443
}
