package com.evrebex.tv.setting;

import android.app.ActivityManager;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evrebex.tv.api.impl.TvApiManagerImpl;
import com.evrebex.tv.setting.util.CustomerUtil;
import com.evrebex.tv.setting.widget.EQVerticalProgressBar;
import com.evrebex.tv.setting.widget.spinnerwheel.AbstractWheel;
import com.evrebex.tv.setting.widget.spinnerwheel.adapters.AbstractWheelTextAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.RobolectricInternals;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives TvSettingActivity as the TV does: intents, remote keys through the focused window,
 * time, and a text dump of what the windows show. Used by the start command and the tests.
 */
public class TvScreen {
    public static final String SETTINGS_ACTION = "com.evrebex.settingmenu.SettingMenuActivity";
    public static final String FACTORY_ACTION = "cvte.factory.intent.action.FactorymenuActivity";
    public ActivityController<TvSettingActivity> controller;
    private final List<Intent> started = new ArrayList<>();

    /** Starts the activity with this intent, or brings it this new intent when it runs. */
    public TvScreen start(Intent intent) throws Exception {
        if (controller == null) {
            // A TV has no touch screen: views take focus as with keys, also before their window shows.
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
            controller = Robolectric.buildActivity(TvSettingActivity.class, intent);
            runningTask(controller.get());
            installTvService(controller.get());
            installFactoryMenu(controller.get());
            controller.setup();
        } else {
            // As the framework does: a resumed activity is paused before a new intent.
            controller.pause().newIntent(intent).resume();
        }
        ShadowLooper.idleMainLooper();
        return this;
    }

    /** The activity's task, which the system lists as running (the app asks for the top activity). */
    private static void runningTask(TvSettingActivity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf(activity.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    /** The TV service, which the stand-ins play, is an app on the TV (the app shows its version). */
    private static void installTvService(TvSettingActivity activity) {
        PackageInfo service = new PackageInfo();
        service.packageName = "com.evrebex.tv.api.impl";
        service.versionName = TvApiManagerImpl.getInstance().getRemoteLibraryVersionName();
        shadowOf(activity.getPackageManager()).installPackage(service);
    }

    /** The factory menu is another app on the TV: an activity of another package takes its action. */
    private static void installFactoryMenu(TvSettingActivity activity) throws Exception {
        ComponentName factory = new ComponentName("com.evrebex.tv.factory", "com.evrebex.tv.factory.FactorymenuActivity");
        IntentFilter filter = new IntentFilter(FACTORY_ACTION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(factory);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(factory, filter);
    }

    /**
     * The activities that the app started since the last call, in order. TvSettingActivity is
     * singleTask: those that resolve to it come to it as a new intent, as on the TV.
     */
    public List<Intent> started() throws Exception {
        deliverStarted();
        List<Intent> since = new ArrayList<>(started);
        started.clear();
        return since;
    }

    private void deliverStarted() throws Exception {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(intent);
            ResolveInfo to = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (to != null && to.activityInfo.name.equals(TvSettingActivity.class.getName())) start(intent);
        }
    }

    /** Sets a device property (the build's brand, flavor, slots), which a launch after it sees. */
    public TvScreen prop(String key, String value) throws Exception {
        ShadowSystemProperties.override(key, value);
        // CustomerUtil reads the flavor once, when its class loads: its static initializer runs again.
        RobolectricInternals.performStaticInitialization(CustomerUtil.class);
        return this;
    }

    public TvScreen launch(String... extras) throws Exception {
        return start(intent(Intent.ACTION_MAIN, extras).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    public TvScreen settings() throws Exception {
        return start(intent(SETTINGS_ACTION));
    }

    public TvSettingActivity activity() {
        return controller.get();
    }

    /** Extras k=v are booleans, ints or strings. */
    public static Intent intent(String action, String... extras) {
        Intent intent = new Intent(action);
        for (String extra : extras) {
            String[] kv = extra.split("=", 2);
            if (kv[1].equals("true") || kv[1].equals("false")) intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
            else if (kv[1].matches("-?\\d+")) intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            else intent.putExtra(kv[0], kv[1]);
        }
        return intent;
    }

    public TvScreen broadcast(Intent intent) {
        activity().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        return this;
    }

    /** A remote key by name (MENU, DPAD_DOWN, 5) or code (1040), pressed and released. */
    public TvScreen key(String name) throws Exception {
        return key(code(name));
    }

    private static int code(String name) {
        return name.matches("\\d{2,}") ? Integer.parseInt(name)
                : KeyEvent.keyCodeFromString("KEYCODE_" + name);
    }

    public TvScreen key(int code) throws Exception {
        return press(code, 0);
    }

    /** A remote key held down: it goes down with repeat counts 0..repeats, then up. */
    public TvScreen hold(String name, int repeats) throws Exception {
        return press(code(name), repeats);
    }

    private TvScreen press(int code, int repeats) throws Exception {
        View target = topWindow();
        // Through the window's view root, as the framework does, so that unhandled arrows move the focus.
        Object viewRoot = View.class.getMethod("getViewRootImpl").invoke(target);
        ((ShadowViewRootImpl) Shadow.extract(viewRoot)).callWindowFocusChanged(true);
        Method dispatch = viewRoot.getClass().getMethod("dispatchInputEvent", InputEvent.class);
        for (int repeat = 0; repeat <= repeats; repeat++) {
            dispatch.invoke(viewRoot, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, repeat));
            ShadowLooper.idleMainLooper();
        }
        dispatch.invoke(viewRoot, new KeyEvent(KeyEvent.ACTION_UP, code));
        ShadowLooper.idleMainLooper();
        deliverStarted();
        return this;
    }

    public TvScreen keys(String... names) throws Exception {
        for (String name : names) key(name);
        return this;
    }

    /** Types into the focused text field. */
    public TvScreen type(String text) throws Exception {
        View focused = topWindow().findFocus();
        if (focused instanceof EditText) ((EditText) focused).append(text);
        ShadowLooper.idleMainLooper();
        return this;
    }

    /** Lets this much of the app's time pass. */
    public TvScreen waitMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return this;
    }

    /** The root views of the app's windows, the activity's first. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> shown = new ArrayList<>();
        for (View root : (List<View>) views.get(instance)) {
            if (root.isShown()) shown.add(root);
        }
        return shown;
    }

    /** The top window that takes keys: a dialog over the activity, or the activity itself. */
    public View topWindow() throws Exception {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            ViewGroup.LayoutParams lp = roots.get(i).getLayoutParams();
            // The framework makes system overlays not focusable whatever their flags say.
            if (!(lp instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0
                    && ((WindowManager.LayoutParams) lp).type != WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY) {
                return roots.get(i);
            }
        }
        return activity().getWindow().getDecorView();
    }

    /** The names of the shown fragments, the last added last. */
    public List<String> fragments() {
        List<String> names = new ArrayList<>();
        for (Fragment fragment : activity().getFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) names.add(fragment.getClass().getSimpleName());
        }
        return names;
    }

    public View focus() throws Exception {
        return topWindow().findFocus();
    }

    /** What the windows show: the fragments, the focus, and each visible view's text and state. */
    public String dump() throws Exception {
        StringBuilder out = new StringBuilder();
        for (String fragment : fragments()) out.append("fragment: ").append(fragment).append('\n');
        View focus = focus();
        out.append("focus: ").append(focus == null ? "none" : describe(focus)).append('\n');
        for (View root : windows()) dump(root, "", out);
        return out.toString();
    }

    private static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        String line = describe(view);
        boolean shown = view instanceof TextView && ((TextView) view).getText().length() > 0 || line.contains("[");
        if (shown) out.append(indent).append(line).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), shown ? indent + "  " : indent, out);
            }
        }
    }

    private static String describe(View view) {
        StringBuilder s = new StringBuilder();
        if (view.getId() != View.NO_ID) {
            try {
                s.append(view.getResources().getResourceEntryName(view.getId())).append(' ');
            } catch (Exception ignored) {
                // an id made at run time
            }
        }
        if (view instanceof TextView) s.append('"').append(((TextView) view).getText()).append("\" ");
        state(view, s);
        if (!view.isEnabled()) s.append("[disabled] ");
        if (view.isFocused()) s.append("[focused] ");
        return s.toString().trim();
    }

    /** The state of checkable, progress and wheel views, the app's own drawn ones too. */
    private static void state(View view, StringBuilder s) {
        for (Class<?> c = view.getClass(); c != View.class; c = c.getSuperclass()) {
            for (String name : new String[] {"mChecked", "mProgress", "mText"}) {
                try {
                    Field field = c.getDeclaredField(name);
                    field.setAccessible(true);
                    if (c.getName().startsWith("android.") && !name.equals("mChecked")) continue;
                    s.append('[').append(name.substring(1).toLowerCase()).append('=').append(field.get(view)).append("] ");
                } catch (ReflectiveOperationException ignored) {
                    // the view has no such state
                }
            }
        }
        if (view instanceof AbstractWheel && ((AbstractWheel) view).getViewAdapter() != null) {
            try {
                Method text = AbstractWheelTextAdapter.class.getDeclaredMethod("getItemText", int.class);
                text.setAccessible(true);
                AbstractWheel wheel = (AbstractWheel) view;
                s.append("[item=").append(text.invoke(wheel.getViewAdapter(), wheel.getCurrentItem())).append("] ");
            } catch (ReflectiveOperationException ignored) {
                // no item to show
            }
        }
        if (view instanceof ImageView && view.getId() != View.NO_ID && ((ImageView) view).getDrawable() != null) {
            // An icon with a name (the banner's badges, the arrows): which picture it shows.
            int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            s.append("[image=").append(res > 0 ? view.getResources().getResourceEntryName(res) : "?").append("] ");
        }
        if (view instanceof android.widget.ProgressBar) {
            s.append("[progress=").append(((android.widget.ProgressBar) view).getProgress()).append("] ");
        }
        if (view instanceof EQVerticalProgressBar) {
            EQVerticalProgressBar bar = (EQVerticalProgressBar) view;
            s.append("[").append(bar.getTitle()).append('=').append(bar.getProgress()).append("] ");
        }
    }

    /** Every text the windows show, one string. */
    public String texts() throws Exception {
        StringBuilder out = new StringBuilder();
        for (View root : windows()) texts(root, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
