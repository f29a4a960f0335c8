package com.evrebex.tv.setting;

import org.junit.Test;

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
}
