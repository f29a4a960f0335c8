// Stand-in for the TV service SDK enum EnumHdmiPcVideoMode.
package com.evrebex.tv.api.aidl;

public enum EnumHdmiPcVideoMode {
    MODE_AUTO, MODE_DVI_PC_GRAPHIC, MODE_HDMI_VIDEO
}
