// Stand-in for the TV service SDK enum EnumEqBand.
package com.evrebex.tv.api.aidl;

public enum EnumEqBand {
    EQ_BAND_1, EQ_BAND_2, EQ_BAND_3, EQ_BAND_4, EQ_BAND_5, EQ_BAND_6, EQ_BAND_7, EQ_BAND_8, EQ_BAND_9, EQ_BAND_10, EQ_BASS, EQ_TREBLE
}
