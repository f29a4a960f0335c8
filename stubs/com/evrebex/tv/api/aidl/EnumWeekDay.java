// Stand-in for the TV service SDK enum EnumWeekDay.
package com.evrebex.tv.api.aidl;

public enum EnumWeekDay {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY
}
