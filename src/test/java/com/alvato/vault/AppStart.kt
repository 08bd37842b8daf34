package com.alvato.vault

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alvato.vault.ui.common.controller.LauncherActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.drive.DriveStandIn
import standin.photos.PhotoServer
import java.nio.file.Files

/**
 * The host's part of a start from the launcher icon: Robolectric creates GlobalApp from the manifest, this
 * opens LauncherActivity, follows each screen it hands on to, and prints the texts the last one shows.
 * Run it with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    private fun texts(view: View, out: MutableList<String>): List<String> {
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    @Test
    fun startFromLauncher() {
        // The Drive stand-in that cloud sync reaches through the setting vault.drive.url, on 127.0.0.1.
        if (System.getProperty("vault.drive.url") == null) System.setProperty("vault.drive.url",
            DriveStandIn(Files.createTempDirectory("drive").toFile(), 15L shl 30).start(0))
        // The photo stand-in that the lock skins' photo search reaches through the setting vault.photos.url.
        if (System.getProperty("vault.photos.url") == null)
            System.setProperty("vault.photos.url", PhotoServer.start(0).baseUrl())
        val app = RuntimeEnvironment.getApplication()
        var activity: Activity = Robolectric.buildActivity(LauncherActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        println("screen: ${activity.javaClass.name}")
        while (true) {
            ShadowLooper.idleMainLooper()
            val next = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity ?: break
            val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(type, next).setup().get()
            println("screen: ${type.name}")
        }
        val shown = texts(activity.window.decorView, mutableListOf())
        shown.forEach { println("  $it") }
        assertTrue(shown.isNotEmpty())
    }
}
