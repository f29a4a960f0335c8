// Stand-in for the maker's common library preferences helper (PreferencesUtils): only the preferences file name the app sets.
package com.evrebex.android.common.util;

public class PreferencesUtils {
    public static String PREFERENCE_NAME = "common_preferences";
}
