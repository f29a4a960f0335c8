// Stand-in for the TV service SDK enum EnumAudioChannel.
package com.evrebex.tv.api.aidl;

public enum EnumAudioChannel {
    AUDIO_CH_STEREO, AUDIO_CH_LEFT, AUDIO_CH_RIGHT
}
