/*
 * Answers questions about the device's build, brand and hardware slots from system properties.
 * Most checks read the property each time they are called. The flavor name is read once, when the
 * class loads, and later changes to it are not seen.
 */
package com.evrebex.tv.setting.util;

import android.os.SystemProperties;

public class CustomerUtil {
    private static final String CUSTOMER_NAME_PROWISE = "prowise";
    // types in ro.cvte.flavor.name
    private static final String CUSTOMER_NAME_VALUE = SystemProperties.get("ro.cvte.flavor.name", "");
    // types in ro.cvte.brand
    private static final String KEY_CVTE_BRAND = "ro.cvte.brand";
    private static final String VALUE_MAXHUB = "maxhub";
    private static final String VALUE_CVTOUCH = "cvtouch";
    public static final String VALUE_XICOO = "xicoo";

    public static final String RO_BUILD_VERSION = "ro.build.version.time";
    private static final int PC_BIT_INDEX = 0;
    private static final int ANDROIDSLOT_BIT_INDEX = 4;
    private static final String KEY_SLOTS = "persist.sys.devicelist.slot";

    private static final String KEY_NO_ANDROID = "persist.seewo.no.android";

    /**
     * 判断是否无安卓机
     */
    public static boolean isNoAndroidMachine() {
        // Only the exact value 1 counts, and a missing property reads as 0.
        int noAndroid = SystemProperties.getInt(KEY_NO_ANDROID, 0);
        return noAndroid == 1;
    }

    public static boolean isProwiseCustomized() {
        return CUSTOMER_NAME_VALUE.contains(CUSTOMER_NAME_PROWISE);
    }

    public static boolean isMaxhubCustomized() {
        // The "null" default only ensures that an unset property matches neither brand value. The
        // property is read separately for each comparison.
        return VALUE_MAXHUB.equals(SystemProperties.get(KEY_CVTE_BRAND, "null")) || VALUE_CVTOUCH.equals(SystemProperties.get(KEY_CVTE_BRAND, "null"));
    }

    public static boolean hasSlot() {
        int slots = SystemProperties.getInt(KEY_SLOTS, 0);
        // The slot property is a bitmask: bit 4 marks an Android slot and bit 0 marks a PC slot.
        // Example: 17 (0x11) sets both and returns true, while 2 sets neither and returns false.
        boolean hasAndroidSlot = ((slots >> ANDROIDSLOT_BIT_INDEX) & 0x1) == 1;
        boolean hasPcSlot = ((slots >> PC_BIT_INDEX) & 0x1) == 1;
        return hasAndroidSlot || hasPcSlot;
    }

    public static String getBuildVersion() {
        // With no default given, an unset property comes back as an empty string.
        return SystemProperties.get(RO_BUILD_VERSION);
    }

    private CustomerUtil() {
    }
}
