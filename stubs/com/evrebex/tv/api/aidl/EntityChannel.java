// Stand-in for the TV service SDK entity EntityChannel.
package com.evrebex.tv.api.aidl;

public class EntityChannel {
    public int channelId;
    public int LCN;
    public String serviceName;
    public EnumChannelType serviceType;
    public EnumInputSourceCategory tvCategory;
    public int channelFavoriteGroup;
    public boolean channelLocked;
    public boolean channelSkiped;
    public boolean channelScrambled;
}
