/*
 * Picks which no-signal fragment class to show and sends the signal status to the static setter of
 * a matching class. Both decisions read system properties on every call: the brand key for
 * isMaxhubMachine, the flavor key for shouldUseNewUI, and CustomerUtil for the Prowise check.
 */
package com.evrebex.tv.setting.fragments.nosignal;

import android.os.SystemProperties;

import com.evrebex.tv.api.aidl.EnumSignalStatus;
import com.evrebex.tv.setting.util.CustomerUtil;

/**
 * Proxy for fragment of no signal prompt
 */
public class NoSignalProxy {
    public final static String NO_SIGNAL_TAG = "NO_SIGNAL_TAG";
    private static final boolean IS_SOURCE_TIPS_MODE = true;

    private static final String CUSTOMER_NAME_PROWISE = "prowise";
    private static final String CUSTOMER_NAME_SAHARA = "sahara";
    private static final String KEY_FLAVOR_NAME = "ro.cvte.flavor.name";
    private static final String KEY_MAXHUB = "ro.cvte.brand";
    private static final String VALUE_MAXHUB = "maxhub";
    private static final String VALUE_CVTOUCH = "cvtouch";


    /**
     * The checks run in order: the brand check wins first, then CustomerUtil, then the flavor
     * check. For example, a non-matching brand, no Prowise customization and a flavor without the
     * sahara value gives the Seewo class.
     */
    public static Class getFragment(){
        return isMaxhubMachine()
                ? NoSignalFragmentWithTipsForMaxhub.class
                : (CustomerUtil.isProwiseCustomized()
                    ? NoSignalFragmentWithTipsForProwise.class
                    : (shouldUseNewUI() ? NoSignalFragmentWithTipsForSeewo.class : NoSignalFragmentWithTips.class)
        );
    }

    /**
     * Routes the status with the same Prowise and flavor checks as getFragment, but this method
     * does not test the brand.
     */
    public static void setNoSignalType(EnumSignalStatus noSignalType){
        if (CustomerUtil.isProwiseCustomized()) {
            NoSignalFragmentWithTipsForProwise.setNoSignalType(noSignalType);
        } else if (shouldUseNewUI()){
            NoSignalFragmentWithTipsForSeewo.setNoSignalType(noSignalType);
        } else {
            NoSignalFragmentWithTips.setNoSignalType(noSignalType);
        }
    }

    private static boolean shouldUseNewUI() {
        // SystemProperties.get returns an empty string for an unset key, so contains is false and
        // the new UI is chosen.
        String flavorName = SystemProperties.get(KEY_FLAVOR_NAME);
        return !flavorName.contains(CUSTOMER_NAME_SAHARA);
    }

    private static boolean isMaxhubMachine() {
        // True when the brand property equals either value exactly; the constant goes first, so
        // the equals check runs on a constant value.
        return VALUE_MAXHUB.equals(SystemProperties.get(KEY_MAXHUB)) || VALUE_CVTOUCH.equals(SystemProperties.get(KEY_MAXHUB));
    }

}
