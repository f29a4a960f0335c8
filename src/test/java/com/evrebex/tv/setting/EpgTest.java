/*
 * Opens the programme guide with the GUIDE key and checks that it shows events, tunes from an
 * event, and reloads a channel when the TV service adds an event. The service adds those events
 * through `TvState` while the guide is open, and one test also does so before the guide's first
 * load. `epgType` switches between the 2D guide and the day-list guide by writing straight into
 * `MenuConfigManager`'s properties. Each test sets it after the launch and before GUIDE, so the
 * key press reads the new value.
 */
package com.evrebex.tv.setting;

import com.evrebex.tv.api.aidl.EntityChannel;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.ITVApiTvChannelsAidl;
import com.evrebex.tv.api.impl.TvApiManagerImpl;
import com.evrebex.tv.api.impl.TvState;
import com.evrebex.tv.setting.controller.MenuConfigManager;

import org.junit.Test;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EpgTest extends TvTestBase {
    /** The guide reads the events on its own threads: lets them and the app run until the text shows. */
    private void waitForText(String text) throws Exception {
        // Waits up to 200 rounds of 10 ms real time plus 10 ms app time, about 2 s of each. It
        // then asserts, dumping the screen if the text never came.
        for (int i = 0; i < 200 && !tv.texts().contains(text); i++) {
            Thread.sleep(10);
            tv.waitMs(10);
        }
        assertTrue(tv.dump(), tv.texts().contains(text));
    }

    private static ITVApiTvChannelsAidl channels() {
        return TvApiManagerImpl.getInstance().getTVApiTvChannels();
    }

    private static List<EntityChannel> dtvChannels() throws Exception {
        return channels().eventTVChannelsGetChannelList(EnumInputSourceCategory.INPUTSOURCE_DTMB);
    }

    private static void epgType(String type) throws Exception {
        // Reaches the private `mProperties` of the `MenuConfigManager` singleton by reflection and
        // sets `epg_type` in it.
        Field properties = MenuConfigManager.class.getDeclaredField("mProperties");
        properties.setAccessible(true);
        ((Properties) properties.get(MenuConfigManager.getInstance())).setProperty("epg_type", type);
    }

    @Test
    public void guideShowsTheEventsAndGoToTunesTheChannel() throws Exception {
        tv.launch("inputSourceId=2").key("GUIDE");
        assertEquals("[EPGFragment2D]", tv.fragments().toString());
        waitForText("Evening Film");
        assertTrue(tv.dump(), tv.dump().contains("text_program_title \"World News\""));

        // DPAD_DOWN moves to the second channel's row. CENTER opens its event details with the Go
        // to button focused, and the next CENTER tunes to that channel (Sports One).
        tv.keys("DPAD_DOWN", "DPAD_CENTER");
        assertTrue(tv.dump(), tv.dump().contains("go_to_program \"Go to\" [focused]"));
        tv.key("DPAD_CENTER");
        assertEquals("Sports One", channels().eventTVChannelsGetChannel().serviceName);

        // A second GUIDE press closes the guide.
        tv.key("GUIDE");
        assertFalse(tv.fragments().contains("EPGFragment2D"));
    }

    @Test
    public void epgTypeOneOpensTheDayListGuide() throws Exception {
        tv.launch("inputSourceId=2");
        epgType("1");
        tv.key("GUIDE");
        assertEquals("[EPGFragment1D]", tv.fragments().toString());
        waitForText("World News");
    }

    @Test
    public void guideStaysShutOnASourceWithNoChannels() throws Exception {
        // With every DTMB channel deleted, GUIDE must not open the 2D guide on the digital source.
        for (EntityChannel c : dtvChannels()) {
            TvApiManagerImpl.getInstance().getTVApiTvChannelMoveSwapSkipDelete().eventTVChannelsDeleteChannel(c.channelId);
        }
        tv.launch("inputSourceId=2").key("GUIDE");
        assertFalse(tv.fragments().contains("EPGFragment2D"));
    }

    @Test
    public void anEpgChangeMakesTheGuideReadTheChannelAgain() throws Exception {
        tv.launch("inputSourceId=2").key("GUIDE");
        waitForText("Evening Film");
        // Adds an event to the third DTMB channel while the guide is shown; the guide must read
        // that channel again to show the new name.
        TvState.get().addEvent(dtvChannels().get(2).channelId, 30, 30, "Quiz Night");
        waitForText("Quiz Night");
        // An event without a name shows as one without programme information.
        TvState.get().addEvent(dtvChannels().get(2).channelId, 60, 30, null);
        Thread.sleep(100);
        // The 100 ms real sleep and 100 ms of app time let the guide's threads handle the second
        // change before the keys move to the new event.
        tv.waitMs(100).keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT");
        assertTrue(tv.dump(), tv.dump().contains("text_program_title \"No programme information\""));
    }

    @Test
    public void anEpgChangeMakesTheDayListGuideReadTheChannelAgain() throws Exception {
        // Radio Classic, which has no events, is read first, before the list shows.
        channels().eventTVChannelsTuneChannelById(dtvChannels().get(2).channelId);
        tv.launch("inputSourceId=2");
        epgType("1");
        tv.key("GUIDE");
        waitForText("Movie Plus");
        TvState.get().addEvent(dtvChannels().get(2).channelId, -10, 40, "Quiz Night");
        waitForText("Quiz Night");
    }

    @Test
    public void anEpgChangeBeforeTheFirstLoadKeepsTheDayListGuide() throws Exception {
        // No channel has events yet, so the day-list guide has not built its lists when one comes.
        Path data = Files.createTempFile("tv_data", ".json");
        // Copies the stub data into a temporary file with the "events" key renamed, so the launch
        // loads channels without any events.
        String json = new String(Files.readAllBytes(Paths.get("stubs/tv_data.json")), "UTF-8");
        Files.write(data, json.replace("\"events\"", "\"noEvents\"").getBytes("UTF-8"));
        System.setProperty("tv.data", data.toString());
        try {
            tv.launch("inputSourceId=2");
            epgType("1");
            tv.key("GUIDE");
            Thread.sleep(100);
            TvState.get().addEvent(dtvChannels().get(2).channelId, -10, 40, "Quiz Night");
            Thread.sleep(100);
            tv.waitMs(100);
            // The event arrives before the day-list guide has built its lists; the guide must
            // still be the one shown.
            assertEquals("[EPGFragment1D]", tv.fragments().toString());
        } finally {
            System.clearProperty("tv.data");
        }
    }
}
