// Stand-in for the TV service SDK enum EnumPictureControlItem.
package com.evrebex.tv.api.aidl;

public enum EnumPictureControlItem {
    PICTURE_BRIGHTNESS, PICTURE_CONTRAST, PICTURE_COLOR, PICTURE_TINT, PICTURE_SHARPNESS
}
