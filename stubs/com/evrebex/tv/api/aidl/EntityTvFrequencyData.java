// Stand-in for the TV service SDK entity EntityTvFrequencyData.
package com.evrebex.tv.api.aidl;

public class EntityTvFrequencyData {
    public int freqId;
    public int frequency;
    public String name;
}
