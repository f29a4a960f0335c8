/*
 * Resolves resource names to localized strings, keeping the given text when a name cannot be
 * resolved, and lists an enum's constants as strings. The three convert methods share one lookup
 * step per item: find a string resource id by name, then read its text. They differ only in
 * returning a list, an array or a single string.
 */
package com.evrebex.tv.setting.util;

import android.content.Context;

import com.evrebex.android.common.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonUtil {

    /**
     * Output keeps the input's order and size, and each item is resolved on its own, so one failed
     * lookup never drops the others. Example: a known name and "Custom" give the known name's
     * localized text and "Custom". Empty input gives an empty list.
     */
    public static List<String> convertResIdtoList(Context ctx, List<String> resList) {
        final int count = resList.size();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            try {
                String strName = ctx.getString(ResourceUtils.getResourceId(ctx, resList.get(i), "string"));
                list.add(strName);
            } catch (Exception e) {
                list.add(resList.get(i));    // default, use origin string value.
            }
        }

        return list;
    }

    public static String[] convertResIdtoArray(Context ctx, List<String> resList) {
        final int count = resList.size();
        // The array is sized to the input, and each slot is set either from the resource or from
        // the input, so no slot is left null by this loop.
        String[] array = new String[count];
        for (int i = 0; i < count; i++) {
            try {
                String strName = ctx.getString(ResourceUtils.getResourceId(ctx, resList.get(i), "string"));
                array[i] = strName;
            } catch (Exception e) {
                array[i] = resList.get(i);    // default, use origin string value.
            }
        }

        return array;
    }

    public static String convertResIdtoString(Context ctx, String strIdName) {
        String text; // localized string text.
        try {
            text = ctx.getString(ResourceUtils.getResourceId(ctx, strIdName, "string"));
        } catch (Exception e) {
            text = strIdName;  // default, use origin string value.
        }

        return text;
    }

    /**
     * Each entry comes from the constant's toString, in declaration order, so an enum that
     * overrides toString shows its own text. A class that is not an enum gives an empty list
     * instead of an error.
     */
    public static List<String> convertEnumToStringList(Class enumClass) {
        List<String> strList = new ArrayList<>();
        if (enumClass.isEnum()) {
            Object[] enums = enumClass.getEnumConstants();
            for (Object ob : enums) {
                strList.add(ob.toString());
            }
        }
        return strList;
    }
}
