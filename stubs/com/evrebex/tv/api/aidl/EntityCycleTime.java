// Stand-in for the TV service SDK entity EntityCycleTime.
package com.evrebex.tv.api.aidl;

import java.util.List;

public class EntityCycleTime {
    public int timeStamp;
    public List<EnumWeekDay> cycleMode;
}
