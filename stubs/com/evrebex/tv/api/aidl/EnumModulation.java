// Stand-in for the TV service SDK enum EnumModulation.
package com.evrebex.tv.api.aidl;

public enum EnumModulation {
    QAM_16, QAM_32, QAM_64, QAM_128, QAM_256
}
