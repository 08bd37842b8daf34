/*
 * Starts LauncherActivity twice and checks where it leads: to the setup guide on a fresh install,
 * and to the lock screen after the test stores an email and a pattern lock setting.
 */
package com.alvato.vault.ui.common.controller

import app.prefs.AppSettings
import com.alvato.vault.ui.lock.controller.VerifyActivity
import com.alvato.vault.ui.settings.controller.GuideFlowActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {

    /**
     * Runs a new LauncherActivity through setup and returns the class of the next activity started
     * from the application, or null if none was started.
     */
    private fun launchedScreen(): String? {
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className
    }

    @Test
    fun firstStartOpensSetupAndLaterStartsAskForTheLock() {
        assertEquals(GuideFlowActivity::class.java.name, launchedScreen())
        AppSettings.setUserEmail("user@mail.example")
        AppSettings.setPatternLockPwd("pattern-hash")
        assertEquals(VerifyActivity::class.java.name, launchedScreen())
    }
}
