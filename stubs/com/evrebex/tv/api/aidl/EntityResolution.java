// Stand-in for the TV service SDK entity EntityResolution.
package com.evrebex.tv.api.aidl;

public class EntityResolution {
    public int horizontal;
    public int vertical;
    public int frequency;
    public boolean interlace;
    public boolean isVideoType;
    public EnumVideoStandard videoStandard;
    public EnumAudioStandard audioStandard;
}
