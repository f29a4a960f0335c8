/*
 * Opens the Setting menu and checks that key paths change the TV API model and that the menu shows
 * the result. It covers OSD language and CEC, a user reset, the audio language radio group and the
 * slave device list. Each test reaches the menu through openSetting, which relaunches with
 * inputSourceId 1 first.
 */
package com.evrebex.tv.setting;

import com.evrebex.tv.api.aidl.EnumLanguage;
import com.evrebex.tv.api.impl.TvApiManagerImpl;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SystemSettingTest extends TvTestBase {
    // Read at use: each test's new TV makes a new stand-in.
    private static TvApiManagerImpl api() {
        return TvApiManagerImpl.getInstance();
    }

    /** Opens Setting on the ATV source (a DTV source shows more items) and presses these keys. */
    private void openSetting(String... keys) throws Exception {
        tv.launch("inputSourceId=1").settings();
        tv.keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
        // Each extra key gets 200 ms of app time, so what the key opens or posts appears before
        // the next key.
        for (String key : keys) tv.key(key).waitMs(200);
    }

    @Test
    public void theSettingMenuChangesTheOsdLanguageAndTurnsCecOff() throws Exception {
        openSetting("DPAD_RIGHT", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER", "DPAD_CENTER");
        assertEquals(EnumLanguage.LANGUAGE_ZH, api().getTVApiSystemOsdLanguage().eventSystemOsdLanguageGetLanguage());
        assertFalse(api().getTVApiSystemCec().eventSystemCecIsEnabled());
        // In the dump, a view shown inside another shown view is indented two more spaces, so the
        // indentation ties the switch to its item.
        assertTrue(tv.dump(), tv.dump().contains("\"CEC\"\n  switch_menuItem [checked=false]"));
    }

    @Test
    public void aUserResetBringsBackTheDefaultsThatTheMenuThenShows() throws Exception {
        // Non-default values are set in the model before the menu opens, so the reset has
        // something to undo.
        api().getTVApiSystemOsdLanguage().eventSystemOsdLanguageSetLanguage(EnumLanguage.LANGUAGE_ZH);
        api().getTVApiSystemBlueScreen().eventSystemBlueScreenSetEnable(true);
        openSetting();
        // Twelve DOWN presses reach the reset item, and two CENTER presses carry out the reset.
        for (int i = 0; i < 12; i++) tv.key("DPAD_DOWN");
        tv.keys("DPAD_CENTER", "DPAD_CENTER").waitMs(200);
        assertEquals(EnumLanguage.LANGUAGE_EN, api().getTVApiSystemOsdLanguage().eventSystemOsdLanguageGetLanguage());

        // The menu is opened again so the dump shows values read after the reset, not the widgets'
        // earlier state.
        openSetting();
        String dump = tv.dump();
        assertTrue(dump, dump.contains("\"OSD Language\"\n  spinnerWheelMenuItem [item=English]"));
        assertTrue(dump, dump.contains("\"Blue Screen\"\nswitch_menuItem [checked=false]"));
    }

    @Test
    public void aRadioGroupSetsTheAudioLanguagePreference() throws Exception {
        openSetting("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER", "DPAD_CENTER", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER");
        assertEquals(EnumLanguage.LANGUAGE_ZH, api().getTVApiDtvAudioLanguagePreference().eventDtvAudioGetPreferenceLanguage(0));
        String dump = tv.dump();
        assertTrue(dump, dump.contains("\"English\"\nradioButton_menuItem \"\" [checked=false]"));
        assertTrue(dump, dump.contains("\"Chinese\"\n  radioButton_menuItem \"\" [checked=true]"));
    }

    @Test
    public void theSlaveDeviceListConnectsToTheChosenDevice() throws Exception {
        openSetting("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER",
                "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER");
        assertTrue(tv.texts(), tv.texts().contains("Blu-ray Player\nGame Console\n"));

        tv.keys("DPAD_DOWN", "DPAD_CENTER");
        // The second device in the list is chosen; the input source must switch to HDMI 2 and the
        // menu must close.
        assertEquals("HDMI 2", api().getTVApiSystemInputSource().eventSystemInputSourceGetInputSource().name);
        assertTrue(tv.fragments().toString(), tv.fragments().isEmpty());
    }
}
