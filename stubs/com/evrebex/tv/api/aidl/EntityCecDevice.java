// Stand-in for the TV service SDK entity EntityCecDevice.
package com.evrebex.tv.api.aidl;

public class EntityCecDevice {
    public String deviceName;
}
