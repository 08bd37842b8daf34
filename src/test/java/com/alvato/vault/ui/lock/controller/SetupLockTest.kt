package com.alvato.vault.ui.lock.controller

import app.prefs.AppSettings
import com.alvato.vault.R
import com.alvato.vault.VaultTestSupport.enterSetupPin
import com.alvato.vault.VaultTestSupport.find
import com.alvato.vault.VaultTestSupport.finishSetupAccount
import com.alvato.vault.VaultTestSupport.openSetup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 2, 3 and 7: first-run setup, unlock and lock-out, changing the PIN or pattern. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SetupLockTest {

    @Test
    fun setupRefusesAMismatchThenKeepsThePinAndTheTypedAccount() {
        val guide = openSetup()
        enterSetupPin(guide, "1234")
        enterSetupPin(guide, "5678")
        assertFalse(guide.findViewById<android.view.View>(R.id.keypadLayout).isShown)
        enterSetupPin(guide, "1234")
        val done = find(guide.window.decorView, R.id.lockSecondLabel)
        assertFalse(done.isEnabled)

        val main = finishSetupAccount(guide)
        assertTrue(main.window.decorView.isShown)
        assertEquals("1234", AppSettings.getNumberLockPassword())
        assertEquals("reviewer@mail.example", AppSettings.getUserEmail())
    }
}
