/*
 * Shared keys and codes for the settings screens: a preference file name, argument keys for
 * fragment animations, scan-mode and channel-list type codes, and the system property name and
 * values used for brand checks.
 */
package com.evrebex.tv.setting.util;

public final class Constants {
    // 预配置文件名称
    public static final String CONFIG_FILE_NAME = "tv_setting";

    public static final String KEY_FRAG_ENTER_ANIM = "enterAnim";
    public static final String KEY_FRAG_EXIT_ANIM = "exitAnim";

    public static final int MIX_SCAN_ANALOG = 0;
    public static final int MIX_SCAN_DIGITAL = 1;
    /**
     * Scan modes run from 0 to 2, and 2 means a combined analog and digital scan.
     */
    public static final int MIX_SCAN_ANALOG_DIGITAL = 2;

    public static final int CHANNEL_LIST_TYPE_ALL = 0;
    /**
     * Channel list types: 0 selects every channel and 1 selects favourites only.
     */
    public static final int CHANNEL_LIST_TYPE_FAV = 1;


    public static final String KEY_CHANNEL_LIST_LAST_INPUT_PWD_TIME = "channel_list_last_input_pwd_time";
    public static final String KEY_CHANNEL_INFO_DETAIL = "showDetail";

    /* CvTouch Start */
    public static final String PROPERTY_EPG_TYPE = "epg_type";
    /**
     * Compared with the value of the brand property named below.
     */
    public static final String BRAND_MAXHUB = "maxhub";
    public static final String BRAND_CVTOUCH = "cvtouch";
    public static final String PROPERTY_CVTOUCH_BRAND = "ro.cvte.brand";
    /* CvTouch End */
}
