/*
 * Finds a display name for an input source using properties files. One file holds shipped names
 * and the other holds user aliases, which are read only when a persisted flag allows them. The
 * source is first converted to a SourceItem, and each file key must be a SourceItem constant name.
 * Both files are read again on every call, so there is no caching and edits take effect right
 * away.
 */
package com.evrebex.tv.setting.util;

import android.os.SystemProperties;

import com.evrebex.tv.api.aidl.EntityInputSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class SourceNameUtil {
    /**
     * Boolean flag with a default of false; when it is unset, aliases are ignored and only shipped
     * names are used.
     */
    private static final String PERSIST_ALLOW_ALIAS = "persist.sys.source.alias";
    private static final String SOURCE_ALIAS_CONFIG = "/data/config/sourceAlias.config";
    private static final String SOURCE_NAME_CONFIG = "/system/etc/source/sourceName.config";

    /**
     * Returns null when the source converts to no SourceItem or when neither file has a key for
     * it.
     */
    public static String getSourceNameFromConfig(EntityInputSource source) {
        HashMap<SourceItem, String> customerSource;
        HashMap<SourceItem, String> sourceAlias;

        String sourceName = null;
        SourceItem sourceItem = convertEntityInputSource2SourceItem(source);

        if (sourceItem != null) {
            customerSource = getCustomerSourceName();
            sourceAlias = getSourceAlias();
            // Aliases are merged after the shipped names, so an alias replaces a shipped name with
            // the same key. Example: shipped HDMI1=Board and alias HDMI1=Lab give "Lab" when
            // aliases are allowed.
            customerSource.putAll(sourceAlias);

            sourceName = customerSource.get(sourceItem);
        }
        return sourceName;
    }

    private static boolean isAllowSourceAlias() {
        return SystemProperties.getBoolean(PERSIST_ALLOW_ALIAS, false);
    }

    private static HashMap<SourceItem, String> getOriginSourceAlias() {
        return readConfig(SOURCE_ALIAS_CONFIG);
    }

    private static HashMap<SourceItem, String> getSourceAlias() {
        if (isAllowSourceAlias()) {
            return getOriginSourceAlias();
        } else {
            return new HashMap<>();
        }
    }

    private static HashMap<SourceItem, String> getCustomerSourceName() {
        return readConfig(SOURCE_NAME_CONFIG);
    }

    private static HashMap<SourceItem, String> readConfig(String config) {
        HashMap<SourceItem, String> sources = new HashMap<>();
        File file = new File(config);
        // A missing file is not an error; it yields an empty map.
        if (file.exists()) {
            FileInputStream fis = null;
            InputStreamReader reader = null;

            Properties prop = new Properties();

            try {
                fis = new FileInputStream(file);
                // The file is decoded with the platform default charset, not the ISO-8859-1 that
                // Properties uses for byte streams.
                reader = new InputStreamReader(fis, Charset.defaultCharset());

                prop.load(reader);
                Set<Map.Entry<Object, Object>> entrys = prop.entrySet();
                for (Map.Entry<Object, Object> entry : entrys) {
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    // valueOf is case-sensitive and throws on a key that is not a constant name.
                    // That exception is caught below and ends the loop, and entries already copied
                    // are kept. Because Properties iterates in hash order, which entries were
                    // copied before it does not follow the file's order.
                    sources.put(SourceItem.valueOf(key), value);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sources;
    }

    private static SourceItem convertEntityInputSource2SourceItem(EntityInputSource source) {
        SourceItem item = null;
        switch (source.category) {
            // Digits are tested in order from 1 to 6, and the first match wins. Digit 4 maps to
            // PC, 5 to ANDROID_SLOT and 6 to HDMI4. Example: "HDMI6" gives HDMI4, and a name with
            // none of these digits leaves the item null.
            case INPUTSOURCE_HDMI:
                if (source.name.contains("1")) {
                    item = SourceItem.HDMI1;
                } else if (source.name.contains("2")) {
                    item = SourceItem.HDMI2;
                } else if (source.name.contains("3")) {
                    item = SourceItem.HDMI3;
                } else if (source.name.contains("4")) {
                    item = SourceItem.PC;
                } else if (source.name.contains("5")) {
                    item = SourceItem.ANDROID_SLOT;
                } else if (source.name.contains("6")) {
                    item = SourceItem.HDMI4;
                }
                break;


            case INPUTSOURCE_DTMB:
                item = SourceItem.DTV;
                break;

            case INPUTSOURCE_ATV:
                item = SourceItem.ATV;
                break;

            case INPUTSOURCE_YPBPR:
                item = SourceItem.YPbPr;
                break;

            case INPUTSOURCE_AV:
                item = SourceItem.AV;
                break;

            case INPUTSOURCE_APP:
                item = SourceItem.ANDROID;
                break;

            case INPUTSOURCE_PC:
                // A name ending in "VGA" maps to VGA1 and one containing "2" maps to VGA2; any
                // other name leaves the item null.
                if (source.name.endsWith("VGA")) {
                    item = SourceItem.VGA1;
                } else if (source.name.contains("2")) {
                    item = SourceItem.VGA2;
                } else if (source.name.contains("3")) {
                }
                break;

            // Every category not listed above, known or new, is treated as the Android source.
            default:
                item = SourceItem.ANDROID;
                break;
        }
        return item;
    }

    /**
     * Constant names are exactly the keys the config files must use, case included.
     */
    private enum SourceItem {
        HDMI1,
        HDMI2,
        HDMI3,
        HDMI4,
        DP,
        PC,
        DVD,
        ANDROID_SLOT,
        VGA1,
        VGA2,
        YPbPr,
        AV,
        ATV,
        DTV,
        ANDROID,
        NONE
    }
}
