/*
 * Drives the channel settings through remote keys and checks the results in both the screen text
 * and the TV service. The flows covered are the automatic scan, the analog and digital manual
 * scans, stopping a scan, and the analog seek. Most tests empty or read the channel store through
 * `TvApiManagerImpl` before or after the keys. Because scans run on the app's own threads, the
 * tests poll for a screen text or a service state instead of assuming that one key press finishes
 * the work.
 */
package com.evrebex.tv.setting;

import com.evrebex.tv.api.aidl.EntityChannel;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.ITVApiTvAtvAidl;
import com.evrebex.tv.api.aidl.ITVApiTvChannelsAidl;
import com.evrebex.tv.api.impl.TvApiManagerImpl;
import com.evrebex.tv.setting.element.TextSystemDtvManualTuning;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChannelTuningTest extends TvTestBase {
    private static final EnumInputSourceCategory ATV = EnumInputSourceCategory.INPUTSOURCE_ATV;
    private static final EnumInputSourceCategory DTMB = EnumInputSourceCategory.INPUTSOURCE_DTMB;

    /**
     * Reads the service's current channel list for one source category and keeps only the service
     * names, in list order, so a test can compare them as a string or count them.
     */
    private static List<String> names(EnumInputSourceCategory category) throws Exception {
        List<String> names = new ArrayList<>();
        for (EntityChannel c : TvApiManagerImpl.getInstance().getTVApiTvChannels().eventTVChannelsGetChannelList(category)) {
            names.add(c.serviceName);
        }
        return names;
    }

    /** The scan's tuner calls run on the app's own threads: lets them and the TV's time go on. */
    private void waitFor(String text) throws Exception {
        // Gives up after 40 rounds without failing; each round lets 10 ms of real time and 250 ms
        // of app time pass, so the app clock can advance up to 10 s. The caller's own assertion
        // reports a text that never appeared.
        for (int i = 0; i < 40 && !tv.texts().contains(text); i++) {
            Thread.sleep(10);
            tv.waitMs(250);
        }
    }

    /** From the settings action: Channel, then the item this many rows down. */
    private void openChannelItem(int row) throws Exception {
        // Opens the settings menu, moves right into Channel, and enters it; `row` 0 is Auto Scan,
        // 1 is Analog Manual Scan and 2 is Digital Manual Scan.
        tv.settings();
        tv.keys("DPAD_RIGHT", "DPAD_CENTER");
        for (int i = 0; i < row; i++) tv.key("DPAD_DOWN");
        tv.key("DPAD_CENTER");
    }

    @Test
    public void autoScanFromTheMenuFillsTheChannelList() throws Exception {
        tv.launch();
        ITVApiTvChannelsAidl channels = TvApiManagerImpl.getInstance().getTVApiTvChannels();
        // Empties both the analog and DTMB lists first, so every name asserted below must have
        // come from this scan and not from the stored data.
        for (EnumInputSourceCategory category : new EnumInputSourceCategory[] {ATV, DTMB}) {
            for (EntityChannel c : channels.eventTVChannelsGetChannelList(category)) {
                TvApiManagerImpl.getInstance().getTVApiTvChannelMoveSwapSkipDelete().eventTVChannelsDeleteChannel(c.channelId);
            }
        }
        openChannelItem(0);                                   // Auto Scan: the scan settings
        tv.keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER");     // Next
        waitFor("Channel scan completed");
        // The completion text shows before the list screen replaces it, so 3 s of app time pass
        // before the fragment check.
        tv.waitMs(3000);
        assertEquals("[ChannelListFragment]", tv.fragments().toString());
        String list = tv.texts();
        // The list must hold analog names (Channel 5, Channel 24) as well as digital ones, which
        // shows the scan covered both sources.
        for (String name : new String[] {"News 24", "Sports One", "Radio Classic", "Movie Plus", "Channel 5", "Channel 24"}) {
            assertTrue(list, list.contains(name));
        }
    }

    @Test
    public void aWrongAtvFrequencyKeepsTheDialogWithTheRange() throws Exception {
        tv.launch("inputSourceId=1");
        openChannelItem(1);                                   // Analog Manual Scan
        tv.keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN");       // Frequency
        tv.keys("9", "9", "9", "9", "9", "DPAD_CENTER");      // 999.99 MHz
        // Builds the expected error text from the same string resource, with 44 and 870 as the
        // range it shows.
        String wrong = tv.activity().getString(R.string.channel_wrong_atv_frequency_msg, 44, 870);
        assertTrue(tv.texts(), tv.texts().contains(wrong));
        // BACK closes the error dialog but keeps the editor; typing 1,7,5,3,0 then gives the field
        // "175.30", so the digits fill the field as MHz with two decimals.
        tv.keys("BACK", "1", "7", "5", "3", "0", "DPAD_CENTER");
        assertTrue(tv.dump(), tv.dump().contains("edit_frequency \"175.30\""));
    }

    @Test
    public void analogManualScanOpensBeforeAnyAnalogChannelIsStored() throws Exception {
        // Deletes every analog channel before launch, so the manual scan screen must open with no
        // stored analog channel and start its channel field at 1.
        for (EntityChannel c : TvApiManagerImpl.getInstance().getTVApiTvChannels().eventTVChannelsGetChannelList(ATV)) {
            TvApiManagerImpl.getInstance().getTVApiTvChannelMoveSwapSkipDelete().eventTVChannelsDeleteChannel(c.channelId);
        }
        tv.launch("inputSourceId=1");
        openChannelItem(1);                                   // Analog Manual Scan
        assertEquals("[AtvManualTuningFragment]", tv.fragments().toString());
        assertTrue(tv.dump(), tv.dump().contains("edit_channel \"1\""));
    }

    @Test
    public void dtvManualTuningOpensWithAndWithoutTheInputSourceArgument() throws Exception {
        tv.launch();
        openChannelItem(2);                                   // Digital Manual Scan (GroupTextManualScan: DTMB)
        assertEquals("[DtvManualTuningSettingFragment]", tv.fragments().toString());
        assertTrue(tv.texts(), tv.texts().contains("CH 21"));
        tv.key("BACK");
        // Calls the menu item directly with no fragment arguments, which must fall back to the
        // current source; `waitMs(0)` then runs the work it posted.
        new TextSystemDtvManualTuning(tv.activity()).onSetValue(false);   // no arguments: the current source
        tv.waitMs(0);
        assertEquals("[DtvManualTuningSettingFragment]", tv.fragments().toString());
        assertTrue(tv.texts(), tv.texts().contains("CH 21"));
    }

    @Test
    public void aManualScanKeepsTheListInNumberOrder() throws Exception {
        tv.launch();
        openChannelItem(2);                                   // Digital Manual Scan of CH 21
        tv.keys("DPAD_DOWN", "DPAD_CENTER");                  // Start scan: the list opens when it ends
        waitFor("Channel List");
        // `(?s)` lets `.` match newlines, so the four names only need to appear in this order
        // anywhere in the screen text.
        assertTrue(tv.texts(), tv.texts().matches("(?s).*News 24.*Sports One.*Radio Classic.*Movie Plus.*"));
    }

    @Test
    public void stoppingAScanAsksFirstAndKeepsWhatWasFound() throws Exception {
        tv.launch();
        openChannelItem(0);
        tv.keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER");     // analog first: one station found at once
        ITVApiTvAtvAidl atv = TvApiManagerImpl.getInstance().getTVApiTvAtv();
        // Polls for up to 100 × 10 ms of real time until the scan reports it is running, so the
        // BACK below interrupts a scan in progress.
        for (int i = 0; i < 100 && !atv.eventTvScanAtvIsScanning(); i++) Thread.sleep(10);   // started on the app's thread
        tv.key("BACK");
        assertTrue(tv.texts(), tv.texts().contains("Stop the channel scan?"));
        tv.keys("DPAD_RIGHT", "DPAD_CENTER");                 // OK
        assertEquals("[]", tv.fragments().toString());
        assertFalse(atv.eventTvScanAtvIsScanning());
        // After stopping during the analog pass, only the one analog station already found is
        // kept. The four DTMB channels, which this test never deleted, are untouched.
        assertEquals("[Channel 5]", names(ATV).toString());
        assertEquals(4, names(DTMB).size());
    }

    @Test
    public void holdingRightSeeksUpToTheNextAtvStationAndKeepsIt() throws Exception {
        tv.launch("inputSourceId=1");
        openChannelItem(1);                                   // Analog Manual Scan
        tv.keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN");       // Frequency
        assertTrue(tv.dump(), tv.dump().contains("edit_frequency \"175.25\""));
        // Holding RIGHT for 20 repeats starts a seek upward from 175.25 MHz, which stops at the
        // next station.
        tv.hold("DPAD_RIGHT", 20);
        waitFor("495.25");
        assertTrue(tv.dump(), tv.dump().contains("edit_frequency \"495.25\""));
        ITVApiTvAtvAidl atv = TvApiManagerImpl.getInstance().getTVApiTvAtv();
        assertFalse(atv.eventTvScanAtvIsScanning());
        // The service reports kHz: the shown 495.25 MHz equals 495250, stored for channel 1.
        assertEquals(495250, atv.eventTvScanAtvGetFrequencyByChannel(1));   // the shown channel keeps it
    }
}
