// Stand-in for the TV service SDK entity EntityAudioLanguageOption.
package com.evrebex.tv.api.aidl;

public class EntityAudioLanguageOption {
    public enum AudioStreamType {
        AUDIOSTREAM_MPEG, AUDIOSTREAM_MPEG4, AUDIOSTREAM_AC3, AUDIOSTREAM_AC3P, AUDIOSTREAM_AAC,
        AUDIOSTREAM_HEAAC, AUDIOSTREAM_HEAACV2, AUDIOSTREAM_DRA, AUDIOSTREAM_FLAC
    }

    public int optionId;
    public EnumLanguage language;
    public AudioStreamType audioType;
    public EnumAudioChannel audioChannel;
}
