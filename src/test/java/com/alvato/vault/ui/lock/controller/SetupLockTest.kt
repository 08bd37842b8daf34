/*
 * Covers first-run PIN setup, unlocking by PIN and by pattern, the wrong-attempt count and keypad
 * lock-out, and changing the PIN from settings. Each test builds its state through the
 * VaultTestSupport helpers and checks the outcome both on screen and in AppSettings, which holds
 * the PIN, the account email and the wrong count.
 */
package com.alvato.vault.ui.lock.controller

import android.graphics.Rect
import android.view.View
import app.prefs.AppSettings
import com.alvato.vault.R
import com.alvato.vault.VaultTestSupport.drawPattern
import com.alvato.vault.VaultTestSupport.enterSetupPin
import com.alvato.vault.VaultTestSupport.find
import com.alvato.vault.VaultTestSupport.finishSetupAccount
import com.alvato.vault.VaultTestSupport.follow
import com.alvato.vault.VaultTestSupport.idle
import com.alvato.vault.VaultTestSupport.launch
import com.alvato.vault.VaultTestSupport.next
import com.alvato.vault.VaultTestSupport.openSetup
import com.alvato.vault.VaultTestSupport.openSideMenu
import com.alvato.vault.VaultTestSupport.setUpVault
import com.alvato.vault.VaultTestSupport.tap
import com.alvato.vault.VaultTestSupport.typePin
import com.alvato.vault.ui.main.controller.MainActivity
import com.alvato.vault.ui.settings.controller.SettingsActivity
import com.alvato.vault.ui.settings.controller.UnlockSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/** Jobs 2, 3 and 7: first-run setup, unlock and lock-out, changing the PIN. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SetupLockTest {

    /**
     * isShown alone stays true for a view clipped out of the window, so a non-empty visible rect
     * is required as well.
     */
    private fun onScreen(v: View) = v.isShown && v.getGlobalVisibleRect(Rect())

    /** A wrong PIN on the lock, then cleared as a user does (holding backspace). */
    private fun wrongPin(lock: VerifyActivity, pin: String) {
        typePin(lock.window.decorView, pin)
        // The long press on this key clears the entry; idle lets the lock screen settle before the
        // next attempt.
        find(lock.window.decorView, R.id.resId2131362023).performLongClick()
        idle()
    }

    @Test
    fun setupRefusesAMismatchThenKeepsThePinAndTheTypedAccount() {
        val guide = openSetup()
        enterSetupPin(guide, "1234")
        enterSetupPin(guide, "5678")
        // After a mismatched confirmation the keypad is no longer shown.
        assertFalse(guide.findViewById<View>(R.id.keypadLayout).isShown)
        enterSetupPin(guide, "1234")
        val done = find(guide.window.decorView, R.id.lockSecondLabel)
        // After the PIN is entered again, the done label is still disabled.
        assertFalse(done.isEnabled)

        val main = finishSetupAccount(guide)
        assertTrue(main.window.decorView.isShown)
        // Setup stores the PIN that was confirmed, not the mismatched one.
        assertEquals("1234", AppSettings.getNumberLockPassword())
        assertEquals("reviewer@mail.example", AppSettings.getUserEmail())
    }

    @Test
    fun thePinUnlocksAndThreeWrongOnesLockTheKeypad() {
        setUpVault("1234")
        var lock = launch() as VerifyActivity
        typePin(lock.window.decorView, "1234")
        // The correct PIN opens MainActivity.
        follow<MainActivity>(lock)

        lock = launch() as VerifyActivity
        // Frames follow the clock the test moves on, so the 30 s lock-out doesn't run out at once.
        ShadowChoreographer.setPaused(true)
        val guard = find(lock.window.decorView, R.id.board_guard)
        // The guard over the board starts off screen.
        assertFalse(onScreen(guard))
        wrongPin(lock, "0000")
        // A wrong PIN starts no activity.
        assertNull(next())
        // Each wrong attempt adds one to the stored count.
        assertEquals(1, AppSettings.getWrongCount())
        wrongPin(lock, "1111")
        wrongPin(lock, "2222")
        assertEquals(3, AppSettings.getWrongCount())
        // After the third wrong PIN the guard covers the board, the number widget is hidden and
        // the lock screen stays open.
        assertTrue(onScreen(guard))
        assertFalse(lock.findViewById<View>(R.id.board_number_widget).isShown)
        assertFalse(lock.isFinishing)
    }

    @Test
    fun aPatternSetUpUnlocksAndAWrongOneIsRefused() {
        val guide = openSetup(pin = false)
        repeat(2) { drawPattern(find(guide.window.decorView, R.id.patternBoard), listOf(0, 1, 2, 5, 8)) }
        finishSetupAccount(guide)
        // A pattern-only setup stores no PIN.
        assertFalse(AppSettings.hasNumberLockPassword())

        val lock = launch() as VerifyActivity
        val board = find(lock.window.decorView, R.id.patternBoard)
        // A four-cell pattern that differs from the stored one counts as one wrong attempt.
        drawPattern(board, listOf(0, 3, 6, 7))
        assertNull(next())
        assertEquals(1, AppSettings.getWrongCount())
        drawPattern(board, listOf(0, 1, 2, 5, 8))
        // The correct pattern still unlocks after a wrong try.
        follow<MainActivity>(lock)
    }

    @Test
    fun aChangedPinUnlocksAndTheOldOneNoLonger() {
        val main = setUpVault("1234")
        openSideMenu(main)
        tap(find(main.window.decorView, R.id.sideItemFive))
        val settings = follow<SettingsActivity>(main)
        tap(find(settings.window.decorView, R.id.settingsItem1))
        val unlock = follow<UnlockSettingActivity>(settings)
        tap(find(unlock.window.decorView, R.id.aboutItem))
        val change = follow<NumberSettingActivity>(unlock)
        // The new PIN is typed and confirmed twice, which finishes the change screen.
        repeat(2) {
            typePin(change.window.decorView, "2468")
            tap(find(change.window.decorView, R.id.resIdLockBackButton))
        }
        assertTrue(change.isFinishing)

        val lock = launch() as VerifyActivity
        typePin(lock.window.decorView, "1234")
        // The old PIN is now counted as wrong.
        assertEquals(1, AppSettings.getWrongCount())
        // Clears the refused entry before the new PIN is typed.
        find(lock.window.decorView, R.id.resId2131362023).performLongClick()
        typePin(lock.window.decorView, "2468")
        follow<MainActivity>(lock)
    }
}
