// Stand-in for the TV service SDK entity EntitySubtitleLanguageOption.
package com.evrebex.tv.api.aidl;

public class EntitySubtitleLanguageOption {
    public int optionId;
    public EnumLanguage language;
    public boolean bHD;
    public boolean bHOH;
    public boolean bTTX;
}
