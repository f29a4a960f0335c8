/*
 * Checks the first launch, which shows the channel info, then the settings action opening the main
 * menu and the Picture list, and the digit code that starts the factory menu.
 */
package com.evrebex.tv.setting;

import android.content.Intent;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends TvTestBase {
    @Test
    public void startsOnTheTvAndTheSettingsActionOpensTheMenu() throws Exception {
        tv.launch();
        assertEquals("[TVInfoFragment]", tv.fragments().toString());
        assertTrue(tv.texts(), tv.texts().contains("News 24"));

        tv.settings();
        assertTrue(tv.fragments().contains("MainMenuFragment"));
        assertTrue(tv.texts(), tv.texts().contains("Picture"));

        tv.keys("DPAD_DOWN", "DPAD_CENTER");
        assertTrue(tv.fragments().contains("ListMenuFragment"));
        assertTrue(tv.dump(), tv.dump().contains("\"Brightness\"\nseekBar_menuItem [progress=50]"));
    }

    @Test
    public void theFactoryNumberStartsTheFactoryMenuAndAWrongOneDoesNot() throws Exception {
        tv.settings().keys("1", "1", "4", "8");
        assertTrue(tv.started().isEmpty());

        // The first four digits must start nothing; these four must start exactly one activity
        // with the factory action. started() empties its list, so only intents from after the last
        // call count.
        tv.keys("1", "1", "4", "7");
        List<Intent> started = tv.started();
        assertEquals(1, started.size());
        assertEquals(TvScreen.FACTORY_ACTION, started.get(0).getAction());
    }
}
