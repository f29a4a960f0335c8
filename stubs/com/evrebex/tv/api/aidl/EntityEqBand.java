// Stand-in for the TV service SDK entity EntityEqBand.
package com.evrebex.tv.api.aidl;

public class EntityEqBand {
    public int bandValue;
    public EnumItemStatus itemStatus;
}
