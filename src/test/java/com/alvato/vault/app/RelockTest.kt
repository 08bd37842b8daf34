package com.alvato.vault.app

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import app.launcher.ToolAliasController
import app.prefs.AppSettings
import com.alvato.vault.R
import com.alvato.vault.VaultTestSupport.idle
import com.alvato.vault.VaultTestSupport.next
import com.alvato.vault.VaultTestSupport.setUpVault
import com.alvato.vault.ui.calculator.controller.CalculatorActivity
import com.alvato.vault.ui.lock.controller.VerifyActivity
import com.alvato.vault.ui.main.controller.AdvanceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/**
 * Job 4: re-lock (AppLifecycleObserver on the process lifecycle). A class of its own: ProcessLifecycleOwner is
 * process-wide and keeps the first application it was started with.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class RelockTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The controller that drives [activity]'s lifecycle (the one the test helper built it with). */
    private fun controller(activity: Activity) = ReflectionHelpers.getField<ActivityController<*>>(shadowOf(activity), "controller")

    @Test
    fun comingBackAfterTheShortExitWindowShowsTheLockOrTheChosenDisguise() {
        // The host's part: a device creates the content providers the manifest declares (ProcessLifecycleOwner's
        // among them) as the app starts; Robolectric leaves that to tests.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
            .forEach { Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)) }
        val started = linkedSetOf<Activity>()
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) { started += activity }
            override fun onActivityStopped(activity: Activity) { started -= activity }
            override fun onActivityCreated(activity: Activity, state: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        // The advanced hub is a protected page (the main screen is not).
        val main = setUpVault()
        shadowOf(main).clickMenuItem(R.id.menu_advance)
        val hub = next(main) as AdvanceActivity
        while (shadowOf(app).nextStartedActivity != null) continue
        AppSettings.setShortExit(true)
        fun leave(away: Duration) {
            started.toList().forEach { controller(it).pause().stop() }
            shadowOf(Looper.getMainLooper()).idleFor(away)
        }
        fun comeBack(): String? {
            controller(hub).restart().resume()
            idle()
            return shadowOf(app).nextStartedActivity?.component?.className
        }

        leave(Duration.ofSeconds(5))
        assertNull(comeBack())
        leave(Duration.ofSeconds(31))
        assertEquals(VerifyActivity::class.java.name, comeBack())

        ToolAliasController.selectTool(app, "com.alvato.vault.calculator")
        leave(Duration.ofSeconds(31))
        assertEquals(CalculatorActivity::class.java.name, comeBack())
    }
}
