/*
 * Works the Lock settings with keys: the System Lock password dialog, the change-password dialog,
 * and the source lock list. It then checks the lock state through the service's lock and input
 * source APIs. The lock items below System Lock depend on a confirmed password, either entered
 * here or forced through the static `SwitchSystemLock.mIsPwdConfirmed`. One test also reaches a
 * locked source from the no-signal screen and unlocks it with a password.
 */
package com.evrebex.tv.setting;

import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EnumInputStatus;
import com.evrebex.tv.api.aidl.EnumLockType;
import com.evrebex.tv.api.aidl.ITVApiSystemLockAidl;
import com.evrebex.tv.api.impl.TvApiManagerImpl;
import com.evrebex.tv.setting.element.SpinnerSystemParentGuidance;
import com.evrebex.tv.setting.element.SwitchSystemLock;
import com.evrebex.tv.setting.element.TextSystemChangePassword;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LockTest extends TvTestBase {
    private static final String NO_SIGNAL = "NoSignalFragmentWithTipsForSeewo";

    /** Opens the Lock list; the focus is on System Lock. */
    private void openLock() throws Exception {
        // Settings, down twice and right to Lock, then CENTER opens its list.
        tv.settings().keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER");
    }

    /** Types into the password dialog that System Lock opens and presses its OK. */
    private void systemLockPassword(String password) throws Exception {
        // CENTER opens the dialog and the text goes into its field. DPAD_DOWN moves to the
        // buttons, DPAD_RIGHT moves to OK, and CENTER presses it.
        tv.key("DPAD_CENTER").type(password).keys("DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER");
    }

    private ITVApiSystemLockAidl lock() {
        return TvApiManagerImpl.getInstance().getTVApiSystemLock();
    }

    private String text(int res) {
        return tv.activity().getString(res);
    }

    @Test
    public void systemLockTakesThePasswordAndEnablesTheLockItems() throws Exception {
        openLock();
        systemLockPassword("0000");
        // The extra CENTER and 200 ms after the right password turn the switch on in the service.
        tv.key("DPAD_CENTER").waitMs(200);
        assertTrue(lock().eventSystemLockIsLockEnabled(EnumLockType.LOCK_TYPE_HOTEL_MASTER_LOCK));

        // Two presses down now stop on the parental guidance spinner, which is only reachable once
        // the lock items are enabled.
        tv.keys("DPAD_DOWN", "DPAD_DOWN");
        assertTrue(String.valueOf(tv.focus()), tv.focus() instanceof SpinnerSystemParentGuidance);
    }

    @Test
    public void wrongPasswordKeepsTheLockItemsDisabled() throws Exception {
        openLock();
        systemLockPassword("1234");
        assertTrue(tv.texts(), tv.texts().contains(text(R.string.setting_wrong_password_msg)));

        // After a wrong password, the same two presses skip the still-disabled items and end on
        // Change Password.
        tv.keys("BACK", "DPAD_DOWN", "DPAD_DOWN");
        assertTrue(String.valueOf(tv.focus()), tv.focus() instanceof TextSystemChangePassword);
    }

    @Test
    public void changePasswordNeedsMatchingNewPasswordsAndTheRightOldOne() throws Exception {
        openLock();
        // The old password is 1234, the new one 1111, and the confirmation 2222: the new pair does
        // not match.
        tv.keys("DPAD_DOWN", "DPAD_CENTER").type("1234").key("DPAD_DOWN").type("1111").key("DPAD_DOWN").type("2222")
                .keys("DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER");
        assertTrue(tv.texts(), tv.texts().contains(text(R.string.lock_input_two_passwords_not_match)));

        // Four DEL presses clear the four-digit confirmation and retype it as 1111. The pair now
        // matches, but the old password is wrong, so the change fails and 0000 still confirms.
        tv.keys("DEL", "DEL", "DEL", "DEL").type("1111").keys("DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER");
        assertTrue(tv.texts(), tv.texts().contains(text(R.string.lock_change_password_fail)));
        assertTrue(lock().eventSystemLockConfirmPassword(EnumLockType.LOCK_TYPE_HOTEL_MASTER_LOCK, "0000"));
    }

    @Test
    public void sourceLockDialogLocksAndUnlocksTheSource() throws Exception {
        // Marks the password as already confirmed, so the source lock items can be used without
        // the dialog.
        SwitchSystemLock.mIsPwdConfirmed = true;
        openLock();
        tv.keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER", "DPAD_DOWN", "DPAD_CENTER");
        // The source at list index 1 becomes locked; the next CENTER on the same row unlocks it.
        assertEquals(EnumInputStatus.INPUT_STATUS_LOCKED, source(1).status);

        tv.key("DPAD_CENTER");
        assertEquals(EnumInputStatus.INPUT_STATUS_UNLOCKED, source(1).status);
    }

    @Test
    public void lockedSourceAsksThePasswordAndOnlyTheRightOneShowsIt() throws Exception {
        SwitchSystemLock.mIsPwdConfirmed = true;
        openLock();
        tv.keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER");
        // Locks the source at list index 4, whose name is checked as "HDMI 1"; BACK leaves the
        // list.
        tv.keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER", "BACK");
        assertEquals("HDMI 1", source(4).name);
        assertEquals(EnumInputStatus.INPUT_STATUS_LOCKED, source(4).status);

        // Starts on source 9 and waits 3 s so the no-signal screen with its password field shows.
        tv.launch("inputSourceId=9").key("BACK").waitMs(3000);
        assertTrue(tv.fragments().contains(NO_SIGNAL));
        // A wrong password leaves the error text and the no-signal screen in place.
        tv.keys("DPAD_DOWN", "DPAD_DOWN").type("1234").keys("DPAD_DOWN", "DPAD_CENTER").waitMs(1000);
        assertTrue(tv.texts(), tv.texts().contains(text(R.string.setting_wrong_password_msg)));
        assertTrue(tv.fragments().contains(NO_SIGNAL));

        // DPAD_UP returns to the password field. The right 0000 then hides the screen.
        tv.key("DPAD_UP").type("0000").keys("DPAD_DOWN", "DPAD_CENTER").waitMs(1000);
        assertFalse(tv.fragments().contains(NO_SIGNAL));
    }

    private EntityInputSource source(int row) throws Exception {
        return TvApiManagerImpl.getInstance().getTVApiSystemInputSource().eventSystemInputSourceGetList().get(row);
    }
}
