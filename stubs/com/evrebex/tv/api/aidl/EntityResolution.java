// Stand-in for the TV service SDK entity EntityResolution.
package com.evrebex.tv.api.aidl;

public class EntityResolution {
    public int horizontal;
    public int vertical;
    public int frequency;
    public boolean interlace;
    public boolean isVideoType;
    // The service always fills the standards in, the first ones when there is no analog picture.
    public EnumVideoStandard videoStandard = EnumVideoStandard.values()[0];
    public EnumAudioStandard audioStandard = EnumAudioStandard.values()[0];
}
