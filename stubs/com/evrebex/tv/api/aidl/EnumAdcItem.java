// Stand-in for the TV service SDK enum EnumAdcItem.
package com.evrebex.tv.api.aidl;

public enum EnumAdcItem {
    ADC_HPOSITION, ADC_VPOSITION, ADC_CLOCK, ADC_PHASE
}
