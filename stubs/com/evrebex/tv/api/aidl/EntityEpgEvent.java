// Stand-in for the TV service SDK entity EntityEpgEvent.
package com.evrebex.tv.api.aidl;

public class EntityEpgEvent {
    public String name;
    public String description;
    public long startTime;
    public int duration;
}
