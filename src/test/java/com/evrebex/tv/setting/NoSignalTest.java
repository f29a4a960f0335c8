package com.evrebex.tv.setting;

import com.evrebex.tv.api.aidl.EnumSignalStatus;
import com.evrebex.tv.api.impl.TvApiManagerImpl;
import com.evrebex.tv.api.impl.TvState;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NoSignalTest extends TvTestBase {
    private static final String NO_SIGNAL = "NoSignalFragmentWithTipsForSeewo";
    private static final String CONTROL = "com.evrebex.intent.action_CONTROL_NO_SIGNAL";

    /** The current source loses or gains its signal; BACK closes the info banner that the change brings. */
    private void signal(boolean on) throws Exception {
        int source = TvApiManagerImpl.getInstance().getTVApiSystemInputSource().eventSystemInputSourceGetInputSource().id;
        TvState.get().setSignal(source, on);
        tv.key("BACK");
    }

    @Test
    public void lostSignalShowsTheScreenAndTheSignalBackHidesIt() throws Exception {
        tv.launch();
        signal(false);
        tv.waitMs(2000);
        assertEquals("[" + NO_SIGNAL + "]", tv.fragments().toString());

        signal(true);
        tv.waitMs(1000);
        assertFalse(tv.fragments().contains(NO_SIGNAL));
    }

    @Test
    public void lockedChannelAsksThePasswordAndOnlyTheRightOneUnlocks() throws Exception {
        tv.launch().keys("CHANNEL_UP", "BACK").waitMs(3000);
        assertTrue(tv.fragments().contains(NO_SIGNAL));

        tv.keys("DPAD_DOWN", "DPAD_DOWN").type("1234").keys("DPAD_DOWN", "DPAD_CENTER");
        assertTrue(tv.texts(), tv.texts().contains(tv.activity().getString(R.string.setting_wrong_password_msg)));
        assertEquals(EnumSignalStatus.SIGNAL_LOCKED,
                TvApiManagerImpl.getInstance().getTVApiSystemSignal().eventSystemSignalGetSignalState());

        tv.key("DPAD_UP").type("0000").keys("DPAD_DOWN", "DPAD_CENTER").waitMs(1000);
        assertEquals(EnumSignalStatus.SIGNAL_NORMAL,
                TvApiManagerImpl.getInstance().getTVApiSystemSignal().eventSystemSignalGetSignalState());
        assertFalse(tv.fragments().contains(NO_SIGNAL));
    }

    @Test
    public void broadcastTurnsTheScreenOffAndOn() throws Exception {
        tv.launch();
        signal(false);
        tv.waitMs(2000).broadcast(TvScreen.intent(CONTROL, "key_no_signal=false")).waitMs(3000);
        assertFalse(tv.fragments().contains(NO_SIGNAL));

        tv.broadcast(TvScreen.intent(CONTROL, "key_no_signal=true")).waitMs(2000);
        assertTrue(tv.fragments().contains(NO_SIGNAL));
    }
}
