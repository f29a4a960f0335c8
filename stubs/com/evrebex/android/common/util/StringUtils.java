// Stand-in for the maker's common library string helpers (StringUtils): only the helpers the app calls.
package com.evrebex.android.common.util;

public class StringUtils {
    /** Null-safe equality: two nulls are equal. */
    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
