/*
 * Checks the Time menu's timers against the TV API model: the sleep timer, the auto standby
 * labels, and the time setting that opens only with sync off. It also covers the OSD timer, which
 * closes an idle menu, and the limits of the date wheels. Most tests enter through openTimeList.
 * The OSD timer test runs against real time.
 */
package com.evrebex.tv.setting;

import com.evrebex.tv.api.impl.TvApiManagerImpl;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TimerTest extends TvTestBase {
    @Test
    public void sleepTimerSetInTheMenuRunsOnTheTv() throws Exception {
        openTimeList().keys("DPAD_RIGHT", "DPAD_RIGHT");
        assertTrue(tv.dump(), tv.dump().contains("\"Sleep Timer\"\n  spinnerWheelMenuItem [item=20 min]"));
        // The remaining sleep time is in seconds and is rounded to whole minutes, so 1195 s would
        // still give 20.
        assertEquals(20, Math.round(api().getTVApiSystemSleepTime().eventSystemSleepTimeGetRemaining() / 60f));
    }

    @Test
    public void standbyLabelsShowOffMinutesAndHours() throws Exception {
        openTimeList().key("DPAD_DOWN");
        assertTrue(tv.dump(), tv.dump().contains("\"Auto Standby Timer\"\n  spinnerWheelMenuItem [item=Off]"));
        tv.key("DPAD_RIGHT");
        assertTrue(tv.dump(), tv.dump().contains("\"Auto Standby Timer\"\n  spinnerWheelMenuItem [item=30 min]"));
        tv.key("DPAD_RIGHT");
        assertTrue(tv.dump(), tv.dump().contains("\"Auto Standby Timer\"\n  spinnerWheelMenuItem [item=1 h]"));
        // The model keeps the standby timer in seconds, so the 1 h label matches 3600.
        assertEquals(3600, api().getTVApiSystemNoActionAutoPowerOff().eventSystemNoActionAutoPowerOffGetSettings());
    }

    @Test
    public void timeSettingOpensOnlyWithTimeSyncOff() throws Exception {
        // From the sync mode the focus passes over the time setting while sync is on.
        openTimeList().keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN");
        assertTrue(tv.dump(), tv.dump().contains("[focused]\n  textView_menuItemTextTitle \"On Timer\""));

        tv.keys("DPAD_UP", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_CENTER");
        assertTrue(tv.fragments().contains("TimeSettingFragment"));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The year is read before the change; LEFT LEFT moves to the year wheel, UP adds one and
        // CENTER applies it, hence year + 1.
        tv.keys("DPAD_LEFT", "DPAD_LEFT", "DPAD_UP", "DPAD_CENTER");
        Calendar clock = Calendar.getInstance();
        clock.setTimeInMillis(api().getTVApiSystemDateTime().eventSystemDateTimeGetDateTime() * 1000);
        assertEquals(year + 1, clock.get(Calendar.YEAR));
    }

    @Test
    public void osdTimerClosesTheMenuAfterItsTimeWithNoKey() throws Exception {
        tv.launch();
        tv.settings().keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_DOWN", "DPAD_RIGHT");
        assertTrue(tv.dump(), tv.dump().contains("\"OSD Timer\"\n  spinnerWheelMenuItem [item=5"));
        // The timer runs on its own thread in real time.
        Thread.sleep(3000);
        // Timeline, taking the 5 as seconds: after 3 s this key restarts the count. Another 3 s
        // makes 6 s since opening but only 3 s since the key, so the menu must still be open. A
        // further 3.5 s makes 6.5 s since the key, and the menu must be gone.
        tv.key("DPAD_UP");
        Thread.sleep(3000);
        // waitMs(0) runs what the timer thread posted to the main looper before the fragments are
        // read.
        assertTrue(tv.waitMs(0).fragments().contains("ListMenuFragment"));
        Thread.sleep(3500);
        assertEquals("[]", tv.waitMs(0).fragments().toString());
    }

    @Test
    public void theDateWheelsKeepToDaysOfTheMonthAndToYearsTheTvTakes() throws Exception {
        openTimeList().keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_DOWN");   // sync off
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.JANUARY, 31, 12, 0);
        api().getTVApiSystemDateTime().eventSystemDateTimeSetDateTime((int) (day.getTimeInMillis() / 1000));
        // 31 January is set so that stepping the month to February forces the day down; 2026 is
        // not a leap year, so the day must become 28.
        tv.keys("DPAD_CENTER", "DPAD_LEFT", "DPAD_UP").waitMs(500);    // month: February
        tv.key("DPAD_CENTER");
        Calendar clock = Calendar.getInstance();
        clock.setTimeInMillis(api().getTVApiSystemDateTime().eventSystemDateTimeGetDateTime() * 1000);
        assertEquals(Calendar.FEBRUARY, clock.get(Calendar.MONTH));
        assertEquals(28, clock.get(Calendar.DAY_OF_MONTH));

        // hold sends 16 down events, which from 2026 would reach 2042; the assert expects the
        // wheel to stop at 2037.
        tv.key("DPAD_LEFT").hold("DPAD_UP", 15).waitMs(500);           // year: 16 up
        tv.key("DPAD_CENTER");
        clock.setTimeInMillis(api().getTVApiSystemDateTime().eventSystemDateTimeGetDateTime() * 1000);
        assertEquals(2037, clock.get(Calendar.YEAR));
    }

    private TvScreen openTimeList() throws Exception {
        tv.launch("inputSourceId=2");
        return tv.settings().keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER");
    }

    /**
     * Looked up at each call rather than kept in a field, so it returns the instance of the
     * current test's TV.
     */
    private static TvApiManagerImpl api() {
        return TvApiManagerImpl.getInstance();
    }
}
