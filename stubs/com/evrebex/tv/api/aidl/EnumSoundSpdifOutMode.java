// Stand-in for the TV service SDK enum EnumSoundSpdifOutMode.
package com.evrebex.tv.api.aidl;

public enum EnumSoundSpdifOutMode {
    SPDIF_OUT_OFF, SPDIF_OUT_PCM, SPDIF_OUT_RAW
}
