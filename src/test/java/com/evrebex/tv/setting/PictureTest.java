/*
 * Checks how picture and PC adjust sliders map between the menu's range and the TV service's
 * value, and when they follow service notices. They also hide or disable items as the service
 * reports. Some tests write a changed `menu_tree.xml` to a temporary directory and point
 * `tv.config.path` at it before the launch. `defaultConfig` clears that property after each test
 * so the next launch reads the bundled tree.
 */
package com.evrebex.tv.setting;

import android.os.Bundle;
import android.view.View;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.aidl.EnumAdcItem;
import com.evrebex.tv.api.aidl.EnumPictureControlItem;
import com.evrebex.tv.api.aidl.ITVApiPictureControlAidl;
import com.evrebex.tv.api.impl.TvApiManagerImpl;
import com.evrebex.tv.setting.controller.MenuConfigManager;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PictureTest extends TvTestBase {
    /**
     * Matches the Brightness label in the screen dump followed by its slider line; a test appends
     * the expected progress and "]".
     */
    private static final String BRIGHTNESS = "\"Brightness\"\n  seekBar_menuItem [progress=";

    private int brightness() throws Exception {
        ITVApiPictureControlAidl api = TvApiManagerImpl.getInstance().getTVApiPictureControl();
        return api.eventPictureControlGetValue(EnumPictureControlItem.PICTURE_BRIGHTNESS);
    }

    private void openBrightness(String source) throws Exception {
        tv.launch("inputSourceId=" + source);
        tv.settings();
        // DPAD_DOWN moves to Picture, CENTER opens it, and the next DPAD_DOWN focuses Brightness.
        tv.keys("DPAD_DOWN", "DPAD_CENTER", "DPAD_DOWN");
    }

    @After
    public void defaultConfig() {
        System.clearProperty("tv.config.path");
    }

    @Test
    public void aKeyChangesAPictureValueOnScreenAndInTheTv() throws Exception {
        openBrightness("2");
        assertTrue(tv.dump(), tv.dump().contains(BRIGHTNESS + "50]"));

        // One step right raises the service value from 50 to 51; with the default range, the
        // slider and the service use the same numbers.
        tv.key("DPAD_RIGHT");
        assertEquals(51, brightness());
        assertTrue(tv.dump(), tv.dump().contains(BRIGHTNESS + "51]"));
    }

    @Test
    public void theMenuTreeRangeIsMappedToTheServiceScale() throws Exception {
        Path dir = Files.createTempDirectory("tv-config");
        String tree = new String(Files.readAllBytes(Paths.get("src/main/assets/menu_tree.xml")), "UTF-8");
        // Gives brightness a menu range of 0 to 50 while the service keeps its own scale.
        Files.write(dir.resolve("menu_tree.xml"), tree.replace("\"SeekBarPictureBrightness\"",
                "\"SeekBarPictureBrightness\" minValue=\"0\" maxValue=\"50\"").getBytes("UTF-8"));
        System.setProperty("tv.config.path", dir.toString());

        openBrightness("2");
        // The service's 50 shows as 25 on the 0 to 50 slider. One step right gives 26, which the
        // service stores as 26 × 2 = 52.
        assertTrue(tv.dump(), tv.dump().contains(BRIGHTNESS + "25]"));
        tv.key("DPAD_RIGHT");
        assertTrue(tv.dump(), tv.dump().contains(BRIGHTNESS + "26]"));
        assertEquals(52, brightness());
    }

    @Test
    public void aRangeAboveZeroIsMappedOntoTheAdcScale() throws Exception {
        Path dir = Files.createTempDirectory("tv-config");
        String tree = new String(Files.readAllBytes(Paths.get("src/main/assets/menu_tree.xml")), "UTF-8");
        // Gives PC horizontal position a menu range of 10 to 20 that does not start at zero.
        Files.write(dir.resolve("menu_tree.xml"), tree.replace("\"SeekBarPCHorizontal\"",
                "\"SeekBarPCHorizontal\" minValue=\"10\" maxValue=\"20\"").getBytes("UTF-8"));
        System.setProperty("tv.config.path", dir.toString());

        tv.launch("inputSourceId=12");
        tv.settings();
        tv.keys("DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");   // PC Adjust: Horizontal
        // The asserted numbers fit a linear map of 10..20 onto 0..100: progress 15 is service 50,
        // and one step to 16 gives 60.
        assertTrue(tv.dump(), tv.dump().contains("[progress=15]"));
        tv.key("DPAD_RIGHT");
        assertEquals(60, TvApiManagerImpl.getInstance().getTVApiPictureAdc().eventPictureAdcGetValue(EnumAdcItem.ADC_HPOSITION));
    }

    @Test
    public void aSliderFollowsTheNoticesOnlyWhileItsMenuIsShown() throws Exception {
        openBrightness("2");
        View contrast = (View) MenuConfigManager.getInstance().getElementInstance("SeekBarPictureContrast");
        // Reads the seek bar's private `mProgress` field by reflection, so the contrast slider can
        // be checked while its menu is hidden.
        Field progress = contrast.findViewById(R.id.seekBar_menuItem).getClass().getDeclaredField("mProgress");
        progress.setAccessible(true);
        ITVApiPictureControlAidl api = TvApiManagerImpl.getInstance().getTVApiPictureControl();
        // With the menu closed by BACK, the service change to 70 and its notice must leave the
        // slider at 50.
        tv.key("BACK");
        api.eventPictureControlSetValue(EnumPictureControlItem.PICTURE_CONTRAST, 70);
        TvApiSDKManager.getInstance().sendNotify("notifyPictureControlChange", new Bundle());
        tv.waitMs(0);
        assertEquals(50, progress.get(contrast.findViewById(R.id.seekBar_menuItem)));

        // CENTER reopens the menu; the next notice, for 30, must now reach the slider.
        tv.key("DPAD_CENTER");
        api.eventPictureControlSetValue(EnumPictureControlItem.PICTURE_CONTRAST, 30);
        TvApiSDKManager.getInstance().sendNotify("notifyPictureControlChange", new Bundle());
        tv.waitMs(0);
        assertEquals(30, progress.get(contrast.findViewById(R.id.seekBar_menuItem)));
    }

    @Test
    public void theServiceItemStatusAndTheGraphicModeHideOrDisableItems() throws Exception {
        // The PC source hides tint and disables colour (tv_data.json); its PC picture disables sharpness
        openBrightness("12");
        assertFalse(tv.texts(), tv.texts().contains("Tint"));
        assertTrue(tv.texts(), tv.texts().contains("Sharpness"));

        // Two presses down from Brightness end on the backlight slider; the disabled items are not
        // focus stops on the way.
        tv.keys("DPAD_DOWN", "DPAD_DOWN");
        assertEquals("SeekBarPictureBacklight", tv.focus().getClass().getSimpleName());
    }
}
