/*
 * Maps screens to short alias strings. Keys are the fragments' simple class names, not their full
 * names. getAlias builds the static map on its first call. It then looks up the caller's menu id
 * if one is given, otherwise the fragment's simple name. If that name is not mapped, it returns
 * the simple name itself, and with no fragment at all it returns "root".
 */
package com.evrebex.tv.setting.util;

import android.app.Fragment;

import com.evrebex.tv.setting.element.GridChannel;
import com.evrebex.tv.setting.element.GridLock;
import com.evrebex.tv.setting.element.GridPC;
import com.evrebex.tv.setting.element.GridPicture;
import com.evrebex.tv.setting.element.GridSetting;
import com.evrebex.tv.setting.element.GridSound;
import com.evrebex.tv.setting.element.GridTimer;
import com.evrebex.tv.setting.fragments.AtvManualTuningFragment;
import com.evrebex.tv.setting.fragments.AutoTuneFragment;
import com.evrebex.tv.setting.fragments.DtvManualTuningSettingFragment;
import com.evrebex.tv.setting.fragments.MainMenuFragment;
import com.evrebex.tv.setting.fragments.NicamFragment;
import com.evrebex.tv.setting.fragments.NumberFragment;
import com.evrebex.tv.setting.fragments.TVInfoFragment;
import com.evrebex.tv.setting.fragments.WaitingFragment;
import com.evrebex.tv.setting.fragments.WarningFragment;
import com.evrebex.tv.setting.fragments.ZoomFragment;
import com.evrebex.tv.setting.fragments.nosignal.NoSignalFragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentAliasHelper {
    /**
     * Null until the first getAlias call fills it in initMap.
     */
    private static Map<String, String> mAliasMap;

    private static void initMap() {
        mAliasMap = new HashMap<>();
        mAliasMap.put(MainMenuFragment.class.getSimpleName(), "main_menu");
        mAliasMap.put(GridPicture.class.getSimpleName(), "list_menu_picture");
        mAliasMap.put(GridSound.class.getSimpleName(), "list_menu_sound");
        mAliasMap.put(GridChannel.class.getSimpleName(), "list_menu_channel");
        mAliasMap.put(GridSetting.class.getSimpleName(), "list_menu_setting");
        mAliasMap.put(GridTimer.class.getSimpleName(), "list_menu_timer");
        mAliasMap.put(GridLock.class.getSimpleName(), "list_menu_lock");
        mAliasMap.put(GridPC.class.getSimpleName(), "list_menu_pc");
        // The three tuning screens below share one alias, so an alias does not identify a single
        // class.
        mAliasMap.put(AtvManualTuningFragment.class.getSimpleName(), "sub_menu_scan");
        mAliasMap.put(DtvManualTuningSettingFragment.class.getSimpleName(), "sub_menu_scan");
        mAliasMap.put(AutoTuneFragment.class.getSimpleName(), "sub_menu_scan");
        mAliasMap.put(TVInfoFragment.class.getSimpleName(), "tv_info");

        mAliasMap.put(NoSignalFragment.class.getSimpleName(), "no_signal");
        mAliasMap.put(ZoomFragment.class.getSimpleName(), "zoom");
        mAliasMap.put(NicamFragment.class.getSimpleName(), "nicam");
        mAliasMap.put(NumberFragment.class.getSimpleName(), "number");
        mAliasMap.put(WaitingFragment.class.getSimpleName(), "waiting");
        mAliasMap.put(WarningFragment.class.getSimpleName(), "warning");
    }

    public static String getAlias(Class<? extends Fragment> fragment, String menuId) {
        if (mAliasMap == null) {
            initMap();
        }

        String alias;
        // A non-empty menu id is used as the key directly, with no fallback to the fragment.
        // Example: getAlias(GridSound.class, "x") returns null because "x" is not a key.
        if (menuId != null && menuId.length() > 0) {
            alias = mAliasMap.get(menuId);
        } else if (fragment != null && mAliasMap.containsKey(fragment.getSimpleName())) {
            alias = mAliasMap.get(fragment.getSimpleName());
        } else if (fragment != null) {
            // A fragment that is not in the map gets its own simple class name as the alias.
            alias = fragment.getSimpleName();
        } else {
            alias = "root";
        }
        return alias;
    }
}
