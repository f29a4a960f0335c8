/*
 * Checks when the no-signal screen appears or goes, and which of its variants shows. The screen
 * follows the signal set through `TvState`, the control broadcast, a locked channel's password,
 * and the build properties. `screenStarted` checks the screen's lifecycle through its own
 * `LoaderManager`. `startBuild` tears down the running activity and starts a fresh TV with a
 * property set before launch, so each variant is chosen at start.
 */
package com.evrebex.tv.setting;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.widget.TextView;

import com.evrebex.tv.api.aidl.EnumSignalStatus;
import com.evrebex.tv.api.impl.TvApiManagerImpl;
import com.evrebex.tv.api.impl.TvState;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NoSignalTest extends TvTestBase {
    private static final String NO_SIGNAL = "NoSignalFragmentWithTipsForSeewo";
    private static final String CONTROL = "com.evrebex.intent.action_CONTROL_NO_SIGNAL";

    /** The current source loses or gains its signal; BACK closes the info banner that the change brings. */
    private void signal(boolean on) throws Exception {
        // Uses the source the service reports as current, so the change applies to whatever the
        // test launched on.
        int source = TvApiManagerImpl.getInstance().getTVApiSystemInputSource().eventSystemInputSourceGetInputSource().id;
        TvState.get().setSignal(source, on);
        tv.key("BACK");
    }

    @Test
    public void lostSignalShowsTheScreenAndTheSignalBackHidesIt() throws Exception {
        tv.launch();
        signal(false);
        tv.waitMs(2000);
        assertEquals("[" + NO_SIGNAL + "]", tv.fragments().toString());

        signal(true);
        tv.waitMs(1000);
        assertFalse(tv.fragments().contains(NO_SIGNAL));
    }

    /** Whether the shown screen has started as a fragment does: a loader of its own starts at once. */
    private boolean screenStarted() {
        // Looks up the shown screen by its tag; this assumes the screen is present and fails with
        // a NullPointerException otherwise.
        Fragment screen = tv.activity().getFragmentManager().findFragmentByTag("NO_SIGNAL_TAG");
        // `initLoader` starts a new loader at once only when its fragment is started, so
        // `isStarted` on the result reports the fragment's state. The callbacks exist only to
        // create a plain loader and do nothing.
        Loader<Object> loader = screen.getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Object>() {
            @Override
            public Loader<Object> onCreateLoader(int id, Bundle args) {
                return new Loader<>(tv.activity());
            }

            @Override
            public void onLoadFinished(Loader<Object> loader, Object data) {
            }

            @Override
            public void onLoaderReset(Loader<Object> loader) {
            }
        });
        return loader.isStarted();
    }

    @Test
    public void theScreenStartsAsAFragment() throws Exception {
        // BACK closes the info banner; the 3 s let the screen's delay pass before the check.
        tv.launch("inputSourceId=3").key("BACK").waitMs(3000);
        assertTrue(screenStarted());
    }

    @Test
    public void lockedChannelAsksThePasswordAndOnlyTheRightOneUnlocks() throws Exception {
        // CHANNEL_UP moves to a locked channel, so the no-signal screen shows with its password
        // field.
        tv.launch().keys("CHANNEL_UP", "BACK").waitMs(3000);
        assertTrue(tv.fragments().contains(NO_SIGNAL));

        tv.keys("DPAD_DOWN", "DPAD_DOWN").type("1234").keys("DPAD_DOWN", "DPAD_CENTER");
        assertTrue(tv.texts(), tv.texts().contains(tv.activity().getString(R.string.setting_wrong_password_msg)));
        // A wrong password keeps the signal state locked; only 0000 brings it back to normal and
        // hides the screen.
        assertEquals(EnumSignalStatus.SIGNAL_LOCKED,
                TvApiManagerImpl.getInstance().getTVApiSystemSignal().eventSystemSignalGetSignalState());

        tv.key("DPAD_UP").type("0000").keys("DPAD_DOWN", "DPAD_CENTER").waitMs(1000);
        assertEquals(EnumSignalStatus.SIGNAL_NORMAL,
                TvApiManagerImpl.getInstance().getTVApiSystemSignal().eventSystemSignalGetSignalState());
        assertFalse(tv.fragments().contains(NO_SIGNAL));
    }

    @Test
    public void broadcastTurnsTheScreenOffAndOn() throws Exception {
        tv.launch();
        signal(false);
        // With no signal, the broadcast with `key_no_signal=false` keeps the screen hidden even
        // after 3 s; `true` brings it back.
        tv.waitMs(2000).broadcast(TvScreen.intent(CONTROL, "key_no_signal=false")).waitMs(3000);
        assertFalse(tv.fragments().contains(NO_SIGNAL));

        tv.broadcast(TvScreen.intent(CONTROL, "key_no_signal=true")).waitMs(2000);
        assertTrue(tv.fragments().contains(NO_SIGNAL));
    }

    @Test
    public void helpThenOkOpensTheSettingsMenu() throws Exception {
        tv.launch("inputSourceId=3").key("BACK").waitMs(3000);
        assertTrue(tv.fragments().contains(NO_SIGNAL));
        tv.keys("DPAD_DOWN", "DPAD_CENTER", "DPAD_CENTER");   // Help, then OK in its dialog
        assertEquals("[MainMenuFragment]", tv.fragments().toString());
    }

    /** A new TV of this build: the app's statics as at first, the property set before the start (those set before stay). */
    private void startBuild(String key, String value) throws Exception {
        // Stops the running activity through its whole lifecycle before dropping it, so the new TV
        // does not share it.
        if (tv.controller != null) {
            tv.controller.pause().stop().destroy();
            tv.controller = null;
        }
        newTv();
        // The property is set before the launch, because the screen variant is picked when the app
        // starts.
        tv.prop(key, value).launch("inputSourceId=3").key("BACK").waitMs(3000);
    }

    @Test
    public void theBuildPropertiesPickTheOlderProwiseOrMaxhubScreen() throws Exception {
        startBuild("ro.cvte.flavor.name", "sahara");
        assertEquals("[NoSignalFragmentWithTips]", tv.fragments().toString());
        assertTrue(screenStarted());

        startBuild("ro.cvte.flavor.name", "prowise");
        assertEquals("[NoSignalFragmentWithTipsForProwise]", tv.fragments().toString());
        // The Prowise screen names the source (AV for source 3) in its text and loads its own font
        // for the title.
        assertTrue(tv.texts(), tv.texts().contains("No signal on AV\nTips\n"));
        TextView title = tv.activity().findViewById(R.id.nosignal_tips_title);
        ShadowLegacyTypeface font = Shadow.extract(title.getTypeface());
        assertEquals("fonts/ubuntu_light.ttf", font.getFontDescription().getFamilyName());
        assertTrue(screenStarted());

        tv.prop("persist.sys.devicelist.slot", "1");          // with a slot, BACK closes the banner on a Maxhub
        startBuild("ro.cvte.brand", "maxhub");                // the brand goes before the flavor
        assertEquals("[NoSignalFragmentWithTipsForMaxhub]", tv.fragments().toString());
        assertTrue(screenStarted());
    }
}
