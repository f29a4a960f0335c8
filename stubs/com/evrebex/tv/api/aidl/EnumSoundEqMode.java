// Stand-in for the TV service SDK enum EnumSoundEqMode.
package com.evrebex.tv.api.aidl;

public enum EnumSoundEqMode {
    SOUND_EQ, SOUND_TRABLEBASS
}
