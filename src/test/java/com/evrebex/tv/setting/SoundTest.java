/*
 * Drives the Sound menu with remote keys and checks both the widgets and the TV API model behind
 * them. It covers the equaliser bands, their disabled and hidden states, change notices, bass and
 * treble hardware, SPDIF and audio-only. Two tests point the app at changed copies of its data and
 * menu tree through system properties. They clear those properties in finally blocks so later
 * tests read the defaults.
 */
package com.evrebex.tv.setting;

import android.os.Bundle;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.aidl.EnumEqBand;
import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.EnumSoundSpdifOutMode;
import com.evrebex.tv.api.aidl.ITVApiSoundEqAidl;
import com.evrebex.tv.api.impl.TvApiManagerImpl;
import com.evrebex.tv.setting.controller.MenuConfigManager;
import com.evrebex.tv.setting.widget.EQVerticalProgressBar;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SoundTest extends TvTestBase {
    // Read at use: each test's new TV makes a new stand-in.
    private static TvApiManagerImpl api() {
        return TvApiManagerImpl.getInstance();
    }

    private static ITVApiSoundEqAidl eq() {
        return api().getTVApiSoundEq();
    }

    private void openSound() throws Exception {
        tv.settings();
        tv.keys("DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER");
    }

    /**
     * Finds an equaliser bar by resource name, so bar(1) looks up progress_eq_band1 in the
     * activity.
     */
    private EQVerticalProgressBar bar(int band) {
        String name = "progress_eq_band" + band;
        return tv.activity().findViewById(tv.activity().getResources().getIdentifier(name, "id", tv.activity().getPackageName()));
    }

    @Test
    public void theEqualiserOfTheSoundMenuChangesABand() throws Exception {
        openSound();
        tv.keys("DPAD_DOWN", "DPAD_CENTER");
        assertEquals("[EQSettingFragment]", tv.fragments().toString());

        // RIGHT moves onto the first band and each UP raises it; the model value and the bar's
        // progress must both read 52.
        tv.keys("DPAD_RIGHT", "DPAD_UP", "DPAD_UP");
        assertEquals(52, eq().eventSoundEqGetBand(EnumEqBand.EQ_BAND_1).bandValue);
        assertEquals(52, bar(1).getProgress());
    }

    @Test
    public void theBandsFollowTheStatusAndTheNoticesOfTheStandIn() throws Exception {
        eq().eventSoundEqGetBand(EnumEqBand.EQ_BAND_2).itemStatus = EnumItemStatus.ITEM_STATUS_DISABLE;
        eq().eventSoundEqGetBand(EnumEqBand.EQ_BAND_4).itemStatus = EnumItemStatus.ITEM_STATUS_HIDE;
        openSound();
        // With band 2 disabled and band 4 hidden, two RIGHT presses from band 1 must pass over
        // band 2 and land on band 3.
        tv.keys("DPAD_DOWN", "DPAD_CENTER", "DPAD_RIGHT", "DPAD_RIGHT");
        assertEquals(bar(3), tv.focus());
        assertEquals(View.GONE, bar(4).getVisibility());

        eq().eventSoundEqSetBand(EnumEqBand.EQ_BAND_2, 70);
        // The model is changed first and the notice sent after; waitMs(0) runs what the notice
        // posted on the main looper before the bar is read.
        TvApiSDKManager.getInstance().sendNotify("notifySoundEqChange", new Bundle());
        tv.waitMs(0);
        assertEquals(70, bar(2).getProgress());
    }

    @Test
    public void bassAndTrebleHardwareShowsBassAndHidesTheEqualiser() throws Exception {
        Path data = Files.createTempFile("tv_data", ".json");
        String json = new String(Files.readAllBytes(Paths.get("stubs/tv_data.json")), "UTF-8");
        // The data copy swaps the sound mode SOUND_EQ for SOUND_TRABLEBASS, so the menu must hide
        // the equaliser and offer the bass and treble bars.
        Files.write(data, json.replace("\"SOUND_EQ\"", "\"SOUND_TRABLEBASS\"").getBytes("UTF-8"));
        System.setProperty("tv.data", data.toString());
        try {
            openSound();
            assertFalse(tv.texts(), tv.texts().contains("Equalizer"));
            tv.keys("DPAD_DOWN", "DPAD_RIGHT").waitMs(200);
            assertEquals("SeekBarSoundBass", tv.focus().getClass().getSimpleName());
            // The single RIGHT press on the bass bar must leave the model's bass band at 51.
            assertEquals(51, eq().eventSoundEqGetBand(EnumEqBand.EQ_BASS).bandValue);
        } finally {
            System.clearProperty("tv.data");
        }
    }

    @Test
    public void trebleWithARangeAboveZeroIsMappedOntoTheBandScale() throws Exception {
        Path data = Files.createTempFile("tv_data", ".json");
        String json = new String(Files.readAllBytes(Paths.get("stubs/tv_data.json")), "UTF-8");
        Files.write(data, json.replace("\"SOUND_EQ\"", "\"SOUND_TRABLEBASS\"").getBytes("UTF-8"));
        Path dir = Files.createTempDirectory("tv-config");
        String tree = new String(Files.readAllBytes(Paths.get("src/main/assets/menu_tree.xml")), "UTF-8");
        // The menu tree copy gives the treble bar a range of 10 to 20 while the model keeps its
        // own band scale, so the test checks the mapping between them.
        Files.write(dir.resolve("menu_tree.xml"), tree.replace("\"SeekBarSoundTreble\"",
                "\"SeekBarSoundTreble\" minValue=\"10\" maxValue=\"20\"").getBytes("UTF-8"));
        System.setProperty("tv.data", data.toString());
        System.setProperty("tv.config.path", dir.toString());
        try {
            openSound();
            tv.keys("DPAD_DOWN", "DPAD_DOWN");
            // Expected trace: the bar shows 15, the middle of 10..20; one RIGHT makes 16, and (16
            // - 10) / (20 - 10) scaled to 100 gives the 60 the model must hold.
            assertTrue(tv.dump(), tv.dump().contains("\"Treble\"\n  seekBar_menuItem [progress=15]"));
            tv.key("DPAD_RIGHT");
            assertEquals(60, eq().eventSoundEqGetBand(EnumEqBand.EQ_TREBLE).bandValue);
        } finally {
            System.clearProperty("tv.data");
            System.clearProperty("tv.config.path");
        }
    }

    @Test
    public void spdifOffDisablesTheDelay() throws Exception {
        openSound();
        // Five DOWN presses reach the SPDIF output item and LEFT steps it to off; the 200 ms of
        // app time let the posted work run before the delay bar is checked.
        tv.keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_LEFT").waitMs(200);
        assertEquals(EnumSoundSpdifOutMode.SPDIF_OUT_OFF, api().getTVApiSoundSpdifOut().eventSoundSpdifOutGetMode());
        assertFalse(((View) MenuConfigManager.getInstance().getElementInstance("SeekBarSoundSPDIFDelay")).isFocusable());
    }

    @Test
    public void audioOnlyTurnsTheBacklightOffAndOn() throws Exception {
        // The same presses run twice: the first pass must turn the backlight off and the second
        // turn it back on, and each pass must close the menu.
        for (boolean backlight : new boolean[] {false, true}) {
            openSound();
            for (int i = 0; i < 9; i++) tv.key("DPAD_DOWN");
            tv.key("DPAD_CENTER");
            assertEquals(backlight, api().getTVApiSystemBacklight().eventSystemBacklightIsEnabled());
            assertTrue(tv.fragments().toString(), tv.fragments().isEmpty());
        }
    }
}
