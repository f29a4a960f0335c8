package com.evrebex.tv.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import com.evrebex.tv.api.impl.SystemKeyPadImpl;
import com.evrebex.tv.api.impl.TvApiManagerImpl;
import com.evrebex.tv.api.impl.TvState;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start command: runs TvSettingActivity under Robolectric, its host here, and drives it with
 * commands from the arguments (separated by ';') or standard input, printing the screen (and a new toast, and the
 * activities that the app started) after each.
 * <pre>
 *   launch [k=v ...]        start, or start again, with the launcher intent and these extras
 *   intent ACTION [k=v]     start, or start again, with this action; "settings" opens the settings menu
 *   broadcast ACTION [k=v]  send a broadcast
 *   key NAME|CODE           press a remote key (MENU, DPAD_DOWN, 1040, 5 ...), then 500 ms pass
 *   hold NAME|CODE COUNT    hold a remote key down for COUNT repeats, then let it go; then 500 ms pass
 *   type TEXT               type into the focused text field
 *   wait MS                 let MS milliseconds pass, on the app's clock and in real time (its timers use both)
 *   signal on|off           the TV stand-in's current source gains or loses its signal
 *   keypad                  a key of the TV's own keypad is pressed
 *   prop KEY=VALUE          set a device property (ro.cvte.brand, ro.cvte.flavor.name ...) for a launch after it
 *   shot FILE.png           draw the screen, where this machine's Robolectric can draw
 *   quit
 * </pre>
 * Values k=v are booleans, ints or strings. Without a launch or intent first, the app starts plainly.
 */
@RunWith(RobolectricTestRunner.class)
public class Host {
    private final TvScreen tv = new TvScreen();

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        String arch = System.getProperty("os.arch").contains("aarch64") ? "aarch64" : "x86_64";
        if (Host.class.getResource("/native/linux/" + arch + "/librobolectric-nativeruntime.so") != null) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        // The test runs in Robolectric's own class loader, which has its own statics: the commands go by property.
        System.setProperty("tv.host", " " + String.join(" ", args));
        Result result = new JUnitCore().run(Request.method(Host.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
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
        Toast toast = null;
        for (String command : commands) {
            if (command.isEmpty() || command.startsWith("#")) continue;
            System.out.println("> " + command);
            if (command.equals("quit")) break;
            try {
                execute(command.split("\\s+"));
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            for (Intent intent : tv.started()) {
                System.out.println("started: " + intent);
            }
            if (tv.controller != null) System.out.print(tv.dump());   // a prop may come before the start
            if (ShadowToast.getLatestToast() != toast) {
                toast = ShadowToast.getLatestToast();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    private void execute(String[] words) throws Exception {
        String[] extras = Arrays.copyOfRange(words, Math.min(2, words.length), words.length);
        if (words[0].equals("launch")) {
            tv.launch(Arrays.copyOfRange(words, 1, words.length));
            return;
        }
        if (words[0].equals("intent")) {
            tv.start(TvScreen.intent(words[1].equals("settings") ? TvScreen.SETTINGS_ACTION : words[1], extras));
            return;
        }
        if (words[0].equals("prop")) {
            String[] kv = words[1].split("=", 2);
            tv.prop(kv[0], kv.length > 1 ? kv[1] : "");
            return;
        }
        if (tv.controller == null) {
            tv.launch();
        }
        switch (words[0]) {
            case "broadcast":
                tv.broadcast(TvScreen.intent(words[1], extras));
                break;
            case "key":
                // Then the half second a person takes before the next key: the menu writes its values meanwhile.
                tv.key(words[1]).waitMs(500);
                break;
            case "hold":
                tv.hold(words[1], Integer.parseInt(words[2])).waitMs(500);
                break;
            case "type":
                tv.type(words.length > 1 ? words[1] : "");
                break;
            case "wait":
                // The app's timers run on java.util.Timer threads in real time: both clocks move together.
                for (long left = Long.parseLong(words[1]); left > 0; left -= 100) {
                    Thread.sleep(Math.min(100, left));
                    tv.waitMs(Math.min(100, left));
                }
                break;
            case "signal":
                int source = TvApiManagerImpl.getInstance().getTVApiSystemInputSource()
                        .eventSystemInputSourceGetInputSource().id;
                TvState.get().setSignal(source, words[1].equals("on"));
                tv.waitMs(0);
                break;
            case "keypad":
                ((SystemKeyPadImpl) TvApiManagerImpl.getInstance().getTVApiSystemKeyPad()).pressKey();
                tv.waitMs(0);
                break;
            case "shot":
                View decor = tv.activity().getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                        Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(words[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                break;
            default:
                System.out.println("! unknown command " + words[0]);
        }
    }
}
