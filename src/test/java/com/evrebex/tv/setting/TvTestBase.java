package com.evrebex.tv.setting;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each test starts on a new TV: Robolectric keeps the app's classes between tests, so the statics
 * of the app and of the stand-ins (singletons, flags) go back to the values they had at first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TvTestBase {
    private static final Map<Field, Object> FIRST_STATICS = new HashMap<>();
    protected final TvScreen tv = new TvScreen();

    @Before
    public void newTv() throws Exception {
        if (FIRST_STATICS.isEmpty()) {
            String marker = "com/evrebex/tv/setting/TvSettingActivity.class";
            String path = getClass().getClassLoader().getResource(marker).getPath();
            for (Class<?> c : classes(new File(path.substring(0, path.length() - marker.length())), "")) {
                    for (Field field : c.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.isSynthetic()) {
                            field.setAccessible(true);
                            FIRST_STATICS.put(field, field.get(null));
                        }
                    }
                }
        }
        for (Map.Entry<Field, Object> first : FIRST_STATICS.entrySet()) {
            first.getKey().set(null, first.getValue());
        }
    }

    /** Pauses the test's TV: its screens' timers run on threads in real time and would reach the next test. */
    @After
    public void pauseTv() {
        if (tv.controller != null && tv.activity().isResumed()) {
            tv.controller.pause();
        }
    }

    private static List<Class<?>> classes(File dir, String pkg) throws ClassNotFoundException {
        List<Class<?>> found = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files == null) return found;
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                found.addAll(classes(file, pkg + name + "."));
            } else if (name.endsWith(".class") && (pkg.startsWith("com.evrebex.") || pkg.startsWith("com.hisilicon."))) {
                found.add(Class.forName(pkg + name.substring(0, name.length() - 6)));
            }
        }
        return found;
    }
}
