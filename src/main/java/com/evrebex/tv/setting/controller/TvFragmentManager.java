/*
 * Drives page switching in the settings menu panel by replacing the fragment in one container and
 * tracking each step in a parallel list of argument bundles. showFragment pushes a back-stack
 * entry and a bundle, backToPrevFragment pops one of each, and cleanFragmentStack clears both.
 * getCurrentFragmentArgs and getTopFragmentName read the top bundle. After each of these changes,
 * once the TV service's system-properties API is available, an alias of the current page is
 * written to a system property. init must be called first, since every method uses the context and
 * FragmentManager it stores.
 */
package com.evrebex.tv.setting.controller;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiSystemPropertiesAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.setting.R;
import com.evrebex.tv.setting.TvSettingActivity;
import com.evrebex.tv.setting.util.FragmentAliasHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @category provides the api to the page switching in the second menu panel
 */
public class TvFragmentManager {

    /**
     * The full property key is this prefix followed by the simple name of TvSettingActivity.
     */
    private static final String SYSTEM_PROP_PREFIX = "sys.";

    private static volatile TvFragmentManager instance = null;

    public static TvFragmentManager getInstance() {

        if (instance == null) {
            synchronized (TvFragmentManager.class) {
                if (instance == null) {
                    instance = new TvFragmentManager();
                }
            }
        }

        return instance;
    }

    private Context mContext;
    private FragmentManager mFragmentManager;
    /**
     * One bundle per shown page, pushed and popped together with the back stack.
     */
    private List<Bundle> bundles = new ArrayList<Bundle>();
    /**
     * Fragments cached by tag for addFragmentToView, kept apart from the FragmentManager's own
     * lookup.
     */
    private Map<String, Fragment> fragmentMap = new HashMap<String, Fragment>();
    private int gridItemColor = R.color.item_color_blue;
    private int focusBarResId = R.drawable.item_focus_bg;
    /**
     * Null until the service connects; property writes are skipped until then.
     */
    private ITVApiSystemPropertiesAidl mPropApi;

    /**
     * @category singleton pattern
     */
    private TvFragmentManager() {

    }

    /**
     * @category init value for the object
     * @param context
     * @param manager
     */
    public void init(Context context, FragmentManager manager) {
        this.mContext = context;
        this.mFragmentManager = manager;
        
     // init the TvProperties API
        TvApiSDKManager.getInstance().getTvApi(new TvServiceConnectListener(){

            @Override
            public void OnConnected(ITvApiManager tvApiManager) {
                try {
                    mPropApi = tvApiManager.getTVApiSystemProperties();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            
        });
    }

    /**
     * @param clazz
     *            the class of fragment
     * @param targetItemTitle
     *            menu id of the target item
     * @param args
     *            extra info
     * @category show fragment
     */
    public void showFragment(Class<? extends Fragment> clazz, String targetItemTitle, Bundle args) {
        if (args == null) {
            args = new Bundle();
        }

        // A menu id is stored under menuId; without one, the fragment's simple class name goes
        // under fragmentId. getTopFragmentName reads these keys back.
        if (targetItemTitle != null) {
            args.putString("menuId", targetItemTitle);
        } else {
            args.putString("fragmentId", clazz.getSimpleName());
        }

        // Missing keys read as 0, which selects the default fade animators below.
        int enterAnim = args.getInt("enterAnim");
        int exitAnim = args.getInt("exitAnim");

        Fragment targetFragment = Fragment.instantiate(mContext, clazz.getName(), args);

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Level 1 sets only the enter and exit animations; level 0 also sets the pop animations
        // used when going back; any other value sets none. For example, no enterAnim with level 0
        // puts the default fades in all four slots.
        String reduceMotion = MenuConfigManager.getInstance().getProperty("reduce_motion_level",
                "0");
        if (enterAnim != 0 && exitAnim != 0) {
            if (reduceMotion.equals("1")) {
                ft.setCustomAnimations(enterAnim, exitAnim);
            } else if (reduceMotion.equals("0")) {
                ft.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);
            }

        } else {
            if (reduceMotion.equals("1")) {
                ft.setCustomAnimations(R.animator.fragment_default_fade_in,
                        R.animator.fragment_default_fade_out);
            } else if (reduceMotion.equals("0")) {
                ft.setCustomAnimations(R.animator.fragment_default_fade_in,
                        R.animator.fragment_default_fade_out, R.animator.fragment_default_fade_in,
                        R.animator.fragment_default_fade_out);
            }

        }
        ft.replace(R.id.menufragment, targetFragment);
        // The back stack entry is named by the menu id, or null when none was given.
        ft.addToBackStack(targetItemTitle);
        // Allows the switch even after the activity has saved its state.
        ft.commitAllowingStateLoss();

        // A copy is kept so later changes to the caller's args don't alter the stored page
        // arguments.
        bundles.add(new Bundle(args));
        
        if(mPropApi != null){
            try {
                mPropApi.set(SYSTEM_PROP_PREFIX + TvSettingActivity.class.getSimpleName(), FragmentAliasHelper.getAlias(clazz, targetItemTitle));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @category back to previous fragment
     */
    public boolean backToPrevFragment(Bundle arg) {
        boolean hasPrevFragment = false;
        int bCount = bundles.size();
        if (bCount > 0) {
            // Example: with 3 bundles, index 2 is removed and arg is merged into index 1, so the
            // page being returned to can read results through getCurrentFragmentArgs.
            bundles.remove(bCount - 1);

            // merge the given args into the new top bundle
            if (arg != null && bCount > 1) {
                bundles.get(bCount - 2).putAll(arg);
            }
            hasPrevFragment = true;
            Log.d("TvFragmentManager", "backToPrevFragment =========> bundles.size = " + bCount);
        }

        int fCount = mFragmentManager.getBackStackEntryCount();

        if (fCount > 0) {

            // Only the newest entry is popped, itself included.
            FragmentManager.BackStackEntry bs = mFragmentManager.getBackStackEntryAt(fCount - 1);
            // Clears the FragmentManager's private mStateSaved flag by reflection so that
            // popBackStack does not throw IllegalStateException after state was saved.
            noteStateSaved(false);
            mFragmentManager.popBackStack(bs.getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            
            if(mPropApi != null){
                try {
                    // Uses the top bundle as it stands after the removal above.
                    mPropApi.set(SYSTEM_PROP_PREFIX + TvSettingActivity.class.getSimpleName(), FragmentAliasHelper.getAlias(null, getTopFragmentName()));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            hasPrevFragment = true;
            Log.d("TvFragmentManager", "backToPrevFragment =========> Fragment.size = " + fCount);
        }

        // True when either the bundle list or the back stack had an entry.
        return hasPrevFragment;

    }

    /**
     * 
     * @return current fragment argument
     */
    public Bundle getCurrentFragmentArgs() {
        return bundles.size() > 0 ? bundles.get(bundles.size() - 1) : null;
    }

    /**
     * @category roll back all fragment until the root fragment
     */
    public void cleanFragmentStack() {
        noteStateSaved(false);
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry.
        mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        bundles = new ArrayList<Bundle>();
        
        if(mPropApi != null){
            try{
                mPropApi.set(SYSTEM_PROP_PREFIX + TvSettingActivity.class.getSimpleName(), "root");
            }catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public int getBackStackEntryCount() {
        return mFragmentManager.getBackStackEntryCount();
    }

    public Fragment getFragment(String tag) {
        return fragmentMap.get(tag);
    }

    public void putFragment(String tag, Fragment fragment) {
        this.fragmentMap.put(tag, fragment);
    }

    public void removeFragmentFromView(String tag) {
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction f = mFragmentManager.beginTransaction();
            f.remove(fragment);
            f.commitAllowingStateLoss();
        }
    }

    /**
     * @param clazz
     * @param viewId
     * @param tag
     */
    public void addFragmentToView(Class clazz, int viewId, String tag) {
        // Checks the FragmentManager first, then the local cache, and creates and caches a new
        // instance only when both miss.
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getFragment(tag);
            if (fragment == null) {
                fragment = Fragment.instantiate(mContext, clazz.getName(), null);
                putFragment(tag, fragment);
            }
            if (mFragmentManager.findFragmentByTag(tag) == null) {
                FragmentTransaction f = mFragmentManager.beginTransaction();
                f.add(viewId, fragment, tag);
                f.commitAllowingStateLoss();
            }

        }
    }

    public Fragment findFragmentByTag(String tag) {
        return mFragmentManager.findFragmentByTag(tag);
    }

    public int getGridItemColor() {
        return this.gridItemColor;
    }

    public int getFocusBarResId() {
        return this.focusBarResId;
    }

    public String getTopFragmentName(){
        int count = bundles.size();
        if(count > 0){
            Bundle top = bundles.get(count - 1);
            // fragmentId takes priority over menuId; with no page shown, the result is an empty
            // string.
            return top.getString("fragmentId") != null? top.getString("fragmentId") : top.getString("menuId");
        }else{
            return "";
        }
    }
    
    /**
     * Any failure, such as this FragmentManager class having no mStateSaved field, is printed and
     * ignored.
     */
    public void noteStateSaved(boolean sFlag) {
        Field mStateSaved;
        try {
            mStateSaved = mFragmentManager.getClass().getDeclaredField("mStateSaved");
            mStateSaved.setAccessible(true);
            mStateSaved.set(mFragmentManager, sFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
