/*
 * Drives the channel list, the channel search and the per-row action wheel with key presses on a
 * digital source. It then checks both the DTMB channel data in the TV API singleton and the icon
 * of the list's selected row. Each test builds its state through the API before launch or through
 * the keys it sends. dtv reads the channel data and selectedRowIcon reads the view state.
 */
package com.evrebex.tv.setting;

import android.view.View;
import android.widget.ListView;

import com.evrebex.tv.api.aidl.EntityChannel;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.EnumLockType;
import com.evrebex.tv.api.impl.TvApiManagerImpl;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J3 and J4: find a channel by number or name, the channel list and its edits. */
public class ChannelListTest extends TvTestBase {
    /**
     * Reads the channel at index in the DTMB list at each call, so it shows what the keys have
     * changed.
     */
    private static EntityChannel dtv(int index) throws Exception {
        return TvApiManagerImpl.getInstance().getTVApiTvChannels()
                .eventTVChannelsGetChannelList(EnumInputSourceCategory.INPUTSOURCE_DTMB).get(index);
    }

    private View selectedRowIcon(int id) {
        // Needs a selected row in the channel list; the id is looked up inside that row only.
        return ((ListView) tv.activity().findViewById(R.id.channel_list)).getSelectedView().findViewById(id);
    }

    @Test
    public void okOpensTheListAndAFavouriteShowsInTheServiceAndTheRow() throws Exception {
        // Centre opens the list and down selects the second row, which starts without the
        // favourite or skip icon.
        tv.launch("inputSourceId=2").keys("DPAD_CENTER", "DPAD_DOWN");
        assertEquals("[ChannelListFragment]", tv.fragments().toString());
        assertEquals(View.INVISIBLE, selectedRowIcon(R.id.channel_fav_skip_icon).getVisibility());

        // Sports One: MENU opens the row's wheel (Move, Skip, Delete, Favourite).
        tv.keys("MENU", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
        // The chosen row must be Sports One, now in favourite group 1, with its icon shown.
        assertEquals("Sports One", dtv(1).serviceName);
        assertEquals(1, dtv(1).channelFavoriteGroup);
        assertEquals(View.VISIBLE, selectedRowIcon(R.id.channel_fav_skip_icon).getVisibility());
    }

    @Test
    public void theListOpensOnADigitalSourceWithOnlyAnalogChannels() throws Exception {
        tv.launch("inputSourceId=2");
        for (EntityChannel c : TvApiManagerImpl.getInstance().getTVApiTvChannels()
                .eventTVChannelsGetChannelList(EnumInputSourceCategory.INPUTSOURCE_DTMB)) {
            // Removes every DTMB channel, so only the analog channels are left for the list to
            // show.
            TvApiManagerImpl.getInstance().getTVApiTvChannelMoveSwapSkipDelete().eventTVChannelsDeleteChannel(c.channelId);
        }
        tv.key("DPAD_CENTER");
        // Waits up to 100 rounds of 10 ms, stopping as soon as Channel 5 appears.
        for (int i = 0; i < 100 && !tv.texts().contains("Channel 5"); i++) {
            Thread.sleep(10);   // the list loads on the app's thread; the TV's clock stays, so no signal poll runs
            tv.waitMs(0);
        }
        // The analog channels must be listed, Channel 5 before Channel 24.
        assertTrue(tv.texts(), tv.texts().matches("(?s).*Channel 5.*Channel 24.*"));
    }

    @Test
    public void aSearchWithNoMatchShowsNoResults() throws Exception {
        // Letter keys open the search, and this query must match no channel.
        tv.launch("inputSourceId=2").keys("S", "P");
        assertEquals("[SearchChannelFragment]", tv.fragments().toString());
        assertTrue(tv.texts(), tv.texts().contains("No results"));
        assertFalse(tv.texts(), tv.texts().contains("Sports One"));
    }

    @Test
    public void skippingAFavouriteIsRefused() throws Exception {
        // News 24 is a favourite: Skip is the wheel's second action.
        tv.launch("inputSourceId=2").keys("DPAD_CENTER", "MENU", "DPAD_RIGHT", "DPAD_CENTER");
        // The refusal must show, and channel 0 must still be unskipped.
        assertTrue(tv.texts(), tv.texts().contains("A favourite channel cannot be skipped"));
        assertFalse(dtv(0).channelSkiped);
    }

    @Test
    public void aWrongPasswordIsRefusedWhileTheLockIsOn() throws Exception {
        // Turns the hotel master lock on before launch, so MENU on a row asks for a password
        // first.
        TvApiManagerImpl.getInstance().getTVApiSystemLock()
                .eventSystemLockSetLockEnable(EnumLockType.LOCK_TYPE_HOTEL_MASTER_LOCK, true);
        tv.launch("inputSourceId=2").keys("DPAD_CENTER", "MENU");
        // After a wrong password the wheel must stay closed, so its Move action is absent.
        tv.type("1234").keys("DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER");
        assertTrue(tv.texts(), tv.texts().contains("Wrong password"));
        assertFalse(tv.texts(), tv.texts().contains("Move"));
    }
}
