// Stand-in for the TV service SDK enum EnumInput3DMode.
package com.evrebex.tv.api.aidl;

public enum EnumInput3DMode {
    INPUT_3D_MODE_OFF, INPUT_3D_MODE_AUTO, INPUT_3D_MODE_FRAMEPACKING, INPUT_3D_MODE_LINEBYLINE, INPUT_3D_MODE_SIDEBYSIDE, INPUT_3D_MODE_TOPBOTTOM
}
