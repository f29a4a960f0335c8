package com.evrebex.tv.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evrebex.tv.api.impl.TvApiManagerImpl;
import com.evrebex.tv.api.impl.TvState;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs TvSettingActivity under Robolectric, its host here, and drives it with
 * commands from the arguments or standard input, printing the screen after each one.
 * <pre>
 *   launch [k=v ...]        start the activity with the launcher intent and these extras (else it starts plainly)
 *   intent [ACTION] [k=v]   hand the running activity a new intent (default action MAIN), e.g. intent settings
 *   broadcast ACTION [k=v]  send a broadcast
 *   key NAME|CODE           press a remote key: MENU, DPAD_DOWN, 1040, 5 ...
 *   type TEXT               type into the focused text field
 *   wait MS                 let MS milliseconds of the app's time pass
 *   signal on|off           the TV stand-in's current source gains or loses its signal
 *   shot FILE.png           draw the screen, where this machine's Robolectric can draw
 *   quit
 * </pre>
 * Values k=v are booleans, ints or strings.
 */
@RunWith(RobolectricTestRunner.class)
public class Host {
    private static final String SETTINGS_ACTION = "com.evrebex.settingmenu.SettingMenuActivity";
    private ActivityController<TvSettingActivity> controller;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The test runs in Robolectric's own class loader, which has its own statics: the commands go by property.
        System.setProperty("tv.host", " " + String.join(" ", args));
        String arch = System.getProperty("os.arch").contains("aarch64") ? "aarch64" : "x86_64";
        if (Host.class.getResource("/native/linux/" + arch + "/librobolectric-nativeruntime.so") != null) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        Result result = new JUnitCore().run(Request.method(Host.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        boolean ok = result.wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Assume.assumeTrue("the start command runs this, not the tests", System.getProperty("tv.host") != null);
        List<String> commands = new ArrayList<>(Arrays.asList(System.getProperty("tv.host").trim().split("\\s*;\\s*")));
        commands.removeIf(String::isEmpty);
        if (commands.isEmpty()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                commands.add(line.trim());
            }
        }
        for (String command : commands) {
            if (command.isEmpty() || command.startsWith("#")) continue;
            System.out.println("> " + command);
            if (command.equals("quit")) break;
            try {
                execute(command.split("\\s+"));
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            ShadowLooper.idleMainLooper();
            print();
        }
    }

    private void execute(String[] words) throws Exception {
        String verb = words[0];
        if (verb.equals("launch")) {
            Intent intent = intent(Intent.ACTION_MAIN, words, 1).addCategory(Intent.CATEGORY_LAUNCHER);
            controller = Robolectric.buildActivity(TvSettingActivity.class, intent).setup();
            return;
        }
        if (controller == null) {
            controller = Robolectric.buildActivity(TvSettingActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        }
        Activity activity = controller.get();
        switch (verb) {
            case "intent":
                boolean hasAction = words.length > 1 && !words[1].contains("=");
                String action = hasAction ? (words[1].equals("settings") ? SETTINGS_ACTION : words[1]) : Intent.ACTION_MAIN;
                controller.newIntent(intent(action, words, hasAction ? 2 : 1));
                break;
            case "broadcast":
                activity.sendBroadcast(intent(words[1], words, 2));
                break;
            case "key":
                int code = words[1].matches("\\d+") && words[1].length() > 1 ? Integer.parseInt(words[1])
                        : KeyEvent.keyCodeFromString(words[1].matches("\\d") ? words[1] : "KEYCODE_" + words[1]);
                View target = topWindow();
                target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                break;
            case "type":
                View focused = topWindow().findFocus();
                if (focused instanceof EditText) ((EditText) focused).append(words.length > 1 ? words[1] : "");
                break;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                break;
            case "signal":
                int source = TvApiManagerImpl.getInstance().getTVApiSystemInputSource()
                        .eventSystemInputSourceGetInputSource().id;
                TvState.get().setSignal(source, words[1].equals("on"));
                break;
            case "shot":
                View decor = activity.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                        Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(words[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                break;
            default:
                System.out.println("! unknown command " + verb);
        }
    }

    private static Intent intent(String action, String[] words, int from) {
        Intent intent = new Intent(action);
        for (int i = from; i < words.length; i++) {
            String[] kv = words[i].split("=", 2);
            if (kv[1].equals("true") || kv[1].equals("false")) intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
            else if (kv[1].matches("-?\\d+")) intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            else intent.putExtra(kv[0], kv[1]);
        }
        return intent;
    }

    /** The root views of the app's windows, the activity's first. */
    @SuppressWarnings("unchecked")
    private static List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(instance));
    }

    /** The top window that takes keys: a dialog over the activity, or the activity itself. */
    private View topWindow() throws Exception {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            boolean focusable = !(lp instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
            if (root.isShown() && focusable) return root;
        }
        return controller.get().getWindow().getDecorView();
    }

    private void print() throws Exception {
        if (controller == null) return;
        StringBuilder out = new StringBuilder();
        for (Fragment fragment : controller.get().getFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) out.append("fragment: ").append(fragment.getClass().getSimpleName()).append('\n');
        }
        View focus = topWindow().findFocus();
        out.append("focus: ").append(focus == null ? "none" : describe(focus)).append('\n');
        for (View root : windows()) {
            if (root.isShown()) dump(root, "", out);
        }
        System.out.print(out);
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
                // a view id made at run time
            }
        }
        if (view instanceof TextView) s.append('"').append(((TextView) view).getText()).append("\" ");
        for (String getter : new String[] {"isChecked", "getProgress", "getCurrentItem"}) {
            try {
                Method method = view.getClass().getMethod(getter);
                s.append('[').append(getter.replaceFirst("^(is|get)", "").toLowerCase()).append('=')
                        .append(method.invoke(view)).append("] ");
            } catch (ReflectiveOperationException ignored) {
                // the view has no such state
            }
        }
        if (!view.isEnabled()) s.append("[disabled] ");
        if (view.isFocused()) s.append("[focused] ");
        return s.toString().trim();
    }
}
