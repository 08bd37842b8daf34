/*
 * Puts four kinds of junk and one ordinary document on external storage, then runs the cleaner
 * from the main screen's tile through its overview, scan and clean flow. The scan title must total
 * only the junk, and the clean must delete exactly the junk files. The Done button must close the
 * flow with RESULT_OK, which the test hands back to the scan so that it closes too.
 */
package com.alvato.vault.ui.clean

import android.app.Activity
import android.content.pm.PackageInfo
import android.os.Environment
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.resources.StringIds
import app.resources.ViewIds
import com.alvato.vault.R
import com.alvato.vault.VaultTestSupport
import com.alvato.vault.VaultTestSupport.find
import com.alvato.vault.VaultTestSupport.follow
import com.alvato.vault.VaultTestSupport.tap
import com.alvato.vault.ui.clean.controller.CleanFlowActivity
import com.alvato.vault.ui.clean.controller.CleanJunkActivity
import com.alvato.vault.ui.clean.controller.CleanMainActivity
import com.alvato.vault.ui.hiboard.controller.HiboardResultFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class CleanerTest {

    /**
     * Creates the file and its parent folders under external storage, with size bytes all set to
     * 7, and returns it.
     */
    private fun write(path: String, size: Int): File =
        File(Environment.getExternalStorageDirectory(), path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size) { 7 }) }

    @Test
    fun junkFoundByTheRulesIsCleanedFromTheCleanerTile() {
        val main = VaultTestSupport.setUpVault()
        // an installed app's cache (apps_cache_files), a removed app's folder (apps_residual_files), a temp folder, an APK
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        // 4000 + 3000 + 2000 + 1000 = 10,000 bytes, the total the scan title must show.
        val junk = listOf(write("Android/data/com.whatsapp/cache/c.bin", 4000), write("Telegram/old/t.bin", 3000),
            write("Download/.tmp/part.bin", 2000), write("Download/setup.apk", 1000))
        // Its 500 bytes must stay out of the total, and the file must survive the clean.
        val kept = write("Documents/notes.txt", 500)

        tap(find(main.window.decorView, R.id.resIdSettingsItem3))
        val overview = follow<CleanMainActivity>(main)
        tap(VaultTestSupport.byText(overview.window.decorView, overview.getString(R.string.clean_junk)))
        val scan = follow<CleanJunkActivity>(overview)
        val title = find(scan.window.decorView, ViewIds.listTitleView) as TextView
        VaultTestSupport.idleUntil { title.text.startsWith("Clean ") }
        // 10,000 bytes at 1000 per kB give 10.00 kB; 10.50 kB would mean the kept file had been
        // counted.
        assertEquals("Clean 10.00 kB", title.text.toString())
        tap(title)
        tap(VaultTestSupport.byText(VaultTestSupport.shownDialog(scan).dialog!!.window!!.decorView, scan.getString(StringIds.confirmButton)))
        val flow = follow<CleanFlowActivity>(scan) as FragmentActivity
        VaultTestSupport.idleUntil { junk.none { it.exists() } && flow.supportFragmentManager.fragments.singleOrNull() is HiboardResultFragment }
        junk.forEach { assertFalse(it.path, it.exists()) }
        assertTrue(kept.exists())
        // the result page replaces the animation once the files are gone, and stays until Done
        assertTrue(flow.supportFragmentManager.fragments.single() is HiboardResultFragment)
        assertFalse(flow.isFinishing)
        tap(find(flow.window.decorView, R.id.fifthLabel))
        // Done closes it, telling its caller that a clean ran; the scan then closes as well
        assertTrue(flow.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(flow).resultCode)
        // Results are not routed between activities here, so the flow's code and data are
        // delivered to the scan by hand. The scan must then finish.
        shadowOf(scan).receiveResult(flow.intent, shadowOf(flow).resultCode, shadowOf(flow).resultIntent)
        assertTrue(scan.isFinishing)
    }
}
