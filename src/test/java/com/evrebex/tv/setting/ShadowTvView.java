package com.evrebex.tv.setting;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's device is a TV, whose config_defaultInTouchMode is false: it is never in touch mode,
 * so views take the focus that the app asks for before they are attached, as on the TV.
 */
@Implements(Resources.class)
public class ShadowTvView extends ShadowResources {
    private static final int CONFIG_DEFAULT_IN_TOUCH_MODE =
            Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android");
    @RealObject
    private Resources realResources;

    @Implementation
    protected boolean getBoolean(int id) {
        return id != CONFIG_DEFAULT_IN_TOUCH_MODE && reflector(ResourcesReflector.class, realResources).getBoolean(id);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        boolean getBoolean(int id);
    }
}
