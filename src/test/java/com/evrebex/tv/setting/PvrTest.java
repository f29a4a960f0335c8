/*
 * Checks that the record key opens the time-shift bar, and that the bar's progress and time text
 * follow the recorder through record, pause and play.
 */
package com.evrebex.tv.setting;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PvrTest extends TvTestBase {
    @Test
    public void recordKeyOpensTheBarWhichFollowsTheRecorder() throws Exception {
        tv.launch("inputSourceId=2").key("MEDIA_RECORD");
        assertEquals("[PVRTimeShiftFragment]", tv.fragments().toString());

        tv.key("DPAD_CENTER").waitMs(6_000);                  // record
        tv.keys("DPAD_RIGHT", "DPAD_CENTER").waitMs(2_000);   // pause
        tv.key("DPAD_CENTER");                                // play on, 2 s of 8 s behind live
        // 75 is the playback point as a share of the recording: 2 s behind the end of 8 s leaves 6
        // s, and 6 / 8 = 75.
        assertTrue(tv.dump(), tv.dump().contains("progress [progress=75] [text=-00 : 00]"));
    }
}
