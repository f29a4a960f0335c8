// Stand-in for the TV service SDK enum EnumAudioStandard.
package com.evrebex.tv.api.aidl;

public enum EnumAudioStandard {
    AUDIO_STANDARD_BG, AUDIO_STANDARD_DK, AUDIO_STANDARD_I, AUDIO_STANDARD_L, AUDIO_STANDARD_M
}
