/*
 * Robolectric tests that drive the TV app through the inherited TvScreen (launch with intent
 * extras, keys, broadcasts, lifecycle steps) and then check two sides: what the app asked of the
 * in-process TV service, read back from the TvApiManagerImpl singleton, and what the screen shows
 * (texts, views, fragments, dump). Some tests first swap the service's channel data or the app
 * config through the system properties tv.data and tv.config.path, always before launching.
 * defaultDataAndConfig clears both after each test, so later tests see the defaults again.
 */
package com.evrebex.tv.setting;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.evrebex.tv.api.impl.TvApiManagerImpl;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WatchTest extends TvTestBase {
    /**
     * Reads the id straight from the service singleton, so assertions check what the app tuned
     * rather than what the banner shows.
     */
    private int source() throws Exception {
        return TvApiManagerImpl.getInstance().getTVApiSystemInputSource().eventSystemInputSourceGetInputSource().id;
    }

    /**
     * The current channel's serviceName as the service holds it.
     */
    private String channel() throws Exception {
        return TvApiManagerImpl.getInstance().getTVApiTvChannels().eventTVChannelsGetChannel().serviceName;
    }

    /** The TV of a copy of tv_data.json with one text replaced. */
    private static void data(String text, String replacement) throws Exception {
        // String.replace changes every match in the file, so each call passes text that is unique
        // in the data.
        Path data = Files.createTempFile("tv_data", ".json");
        // The path is relative to the working directory, so the tests expect to run from the
        // project root.
        String json = new String(Files.readAllBytes(Paths.get("stubs/tv_data.json")), "UTF-8");
        Files.write(data, json.replace(text, replacement).getBytes("UTF-8"));
        System.setProperty("tv.data", data.toString());
    }

    /**
     * JUnit 4 runs this before the superclass's pauseTv.
     */
    @After
    public void defaultDataAndConfig() {
        System.clearProperty("tv.data");
        System.clearProperty("tv.config.path");
    }

    @Test
    public void launchedOnASourceChannelUpShowsTheNextChannel() throws Exception {
        // The banner's text starts with the channel name, then its standard line.
        tv.launch("inputSourceId=1").key("CHANNEL_UP");
        assertEquals(1, source());
        assertEquals("Channel 24", channel());
        assertTrue(tv.texts(), tv.texts().startsWith("Channel 24\nPAL DK\n"));
    }

    @Test
    public void theIdExtraWinsThenTheNameThenTheLastSourceAfterAndroid() throws Exception {
        // With both extras, the id extra decides: the source is 9.
        tv.launch("inputSourceId=9", "SourceName=3");
        assertEquals(9, source());
        // Id 13 is not taken here, so the name extra gives source 3.
        tv.launch("inputSourceId=13", "SourceName=3");
        assertEquals(3, source());

        tv.launch();
        tv.controller.pause().stop();
        // While the app is stopped, the service is switched to 13 from outside the app.
        TvApiManagerImpl.getInstance().getTVApiSystemInputSource().eventSystemInputSourceSetInputSource(13);
        tv.controller.restart().start().resume();
        // Runs posted main-thread work, such as service notifications, before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(3, source());
    }

    @Test
    public void favouriteKeyJumpsToTheFavouriteAndRecallReturns() throws Exception {
        // Per the test name, 1042 jumps to the favourite, and 1032 returns to the channel that was
        // on before the jump.
        tv.launch().keys("CHANNEL_UP", "1042");
        assertEquals("News 24", channel());
        tv.key("1032");
        assertEquals("Sports One", channel());
        assertTrue(tv.texts(), tv.texts().startsWith("Sports One\n"));
    }

    @Test
    public void theBannerShowsTheHearingImpairedIconOnlyWhereTheChannelHasIt() throws Exception {
        tv.launch("inputSourceId=2");
        assertEquals("News 24", channel());
        // News 24 has the hearing-impaired icon and Sports One does not, so the same view flips
        // from VISIBLE to GONE.
        assertEquals(View.VISIBLE, tv.activity().findViewById(R.id.image_channel_hoh).getVisibility());
        tv.key("CHANNEL_UP");
        assertEquals("Sports One", channel());
        assertEquals(View.GONE, tv.activity().findViewById(R.id.image_channel_hoh).getVisibility());
    }

    @Test
    public void theHotkeyShowsTheBannerWhileTheNoteAppIsInFront() throws Exception {
        tv.launch().key("BACK");
        tv.controller.pause();
        ActivityManager.RunningTaskInfo note = new ActivityManager.RunningTaskInfo();
        note.topActivity = new ComponentName("com.seewo.easinote", "com.seewo.easinote.mark.MarkActivity");
        // Makes the note app the top task seen through ActivityManager.
        shadowOf(tv.activity().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(note));
        // The banner is gone before the broadcast, so the banner at the end can only come from the
        // KEY_GET broadcast.
        assertEquals("[]", tv.fragments().toString());
        tv.broadcast(new Intent("seewo.intent.action.KEY_GET"));
        assertEquals("[TVInfoFragment]", tv.fragments().toString());
    }

    @Test
    public void backIsSwallowedOnThePcSourceOnly() throws Exception {
        // On source 12, BACK leaves the banner up; on source 9 it closes it.
        tv.launch("inputSourceId=12").key("BACK");
        assertEquals("[TVInfoFragment]", tv.fragments().toString());
        tv.launch("inputSourceId=9").key("BACK");
        assertEquals("[]", tv.fragments().toString());
    }

    @Test
    public void numberEntryConfirmTunesTheMajorAndMinorNumber() throws Exception {
        // The replaced text includes the trailing comma, so only the Sports One entry becomes 1-2.
        data("\"Sports One\", \"lcn\": 2,", "\"Sports One\", \"lcn\": 1, \"minor\": 2,");
        File config = Files.createTempDirectory("tv-config").toFile();
        // Turns channel search off for this launch; the next test, with the default config, gets
        // the search pad from the same digit keys.
        Files.write(new File(config, "setting.properties").toPath(), "enable_channel_search=0\n".getBytes());
        System.setProperty("tv.config.path", config.getPath());
        // Typing 1, MINUS, 2 and confirming tunes major 1, minor 2, which is Sports One.
        tv.launch("inputSourceId=2").keys("1", "MINUS", "2", "DPAD_CENTER");
        assertEquals("Sports One", channel());
    }

    @Test
    public void theSearchPadEchoesADigitKey() throws Exception {
        tv.launch("inputSourceId=2").keys("1", "5");
        // The focus frame shows at once, while the digit image only appears after 300 ms of real
        // time.
        assertTrue(tv.dump(), tv.dump().contains("pic [image=item_focus_bg]"));
        tv.waitMs(300);
        assertTrue(tv.dump(), tv.dump().contains("pic [image=ch_num_digital_5]"));
        tv.key("BACK");     // closes the panel: its timer tunes the selected channel in real time
    }

    @Test
    public void theBannerPagesToTheNextEventAgainAfterAChannelChange() throws Exception {
        // DPAD_RIGHT pages the banner from the current event to the next one.
        tv.launch("inputSourceId=2").key("DPAD_RIGHT");
        assertTrue(tv.texts(), tv.texts().contains("Business Today"));
        // After a channel change, paging must start again from that channel's events.
        tv.keys("CHANNEL_UP", "DPAD_RIGHT");
        assertTrue(tv.texts(), tv.texts().contains("Highlights"));
    }

    @Test
    public void theBannerShowsTheChannelOfADvbSSource() throws Exception {
        // Every DTMB source in the data becomes DVB-S, so source 2 is a DVB-S source.
        data("INPUTSOURCE_DTMB", "INPUTSOURCE_DVBS");
        tv.launch("inputSourceId=2");
        assertTrue(tv.texts(), tv.texts().contains("News 24\n"));
        assertEquals(View.VISIBLE, tv.activity().findViewById(R.id.container_channel_detail).getVisibility());
    }

    @Test
    public void theBannerClockRunsWhenTheSettingsMenuCloses() throws Exception {
        // Closing the settings menu with BACK leaves the banner, and its clock view, on screen.
        tv.launch("inputSourceId=2").settings().key("BACK");
        assertEquals("[TVInfoFragment]", tv.fragments().toString());
        assertTrue(tv.dump(), tv.dump().contains("text_current_time"));
    }
}
