// Stand-in for the TV service SDK enum EnumAspect.
package com.evrebex.tv.api.aidl;

public enum EnumAspect {
    ASPECT_AUTO, ASPECT_4X3, ASPECT_16X9, ASPECT_14X9, ASPECT_ZOOM, ASPECT_PANORAMA, ASPECT_DOTBYDOT
}
