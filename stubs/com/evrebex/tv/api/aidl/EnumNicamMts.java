// Stand-in for the TV service SDK enum EnumNicamMts.
package com.evrebex.tv.api.aidl;

public enum EnumNicamMts {
    FM_MONO, AM_MONO, A2_MONO, A2_STEREO, A2_DUAL_1, A2_DUAL_2, A2_DUAL1_PLUS_DUAL2, BTSC_MONO, BTSC_STEREO, BTSC_SAP
}
