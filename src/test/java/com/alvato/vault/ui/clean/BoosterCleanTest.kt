/*
 * Switches the launcher to the booster entry, opens the activity that entry targets, and runs its
 * boost through the junk scan and the clean. The only junk the test creates is a 3000 byte file in
 * a thumbnail cache folder. The scan title must total that file, and after the confirmed clean the
 * file must be gone while the flow shows its result fragment and stays open.
 */
package com.alvato.vault.ui.clean

import android.content.Intent
import android.os.Environment
import android.widget.TextView
import app.launcher.ToolAliasController
import app.resources.StringIds
import app.resources.ViewIds
import com.alvato.vault.R
import com.alvato.vault.VaultTestSupport
import com.alvato.vault.VaultTestSupport.byText
import com.alvato.vault.VaultTestSupport.find
import com.alvato.vault.VaultTestSupport.follow
import com.alvato.vault.VaultTestSupport.tap
import com.alvato.vault.ui.clean.controller.CleanFlowActivity
import com.alvato.vault.ui.clean.controller.CleanJunkActivity
import com.alvato.vault.ui.hiboard.controller.HiboardResultFragment
import com.alvato.vault.ui.secdoor.controller.BoosterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** Job 26: the booster disguise's boost runs the junk scan and clean, and shows the result. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class BoosterCleanTest {

    @Test
    fun theBoosterDisguiseScansAndCleansJunk() {
        VaultTestSupport.setUpVault()
        val app = RuntimeEnvironment.getApplication()
        ToolAliasController.selectTool(app, "com.alvato.vault.boost")
        // The launcher entry resolved for the package after selectTool. Its targetActivity names
        // the screen behind the entry, which is opened directly below.
        val entry = app.packageManager.resolveActivity(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0)!!
        val junk = File(Environment.getExternalStorageDirectory(), "Movies/thumbcache/t.bin")
            .apply { parentFile!!.mkdirs(); writeBytes(ByteArray(3000)) }

        val booster = VaultTestSupport.open(Intent(Intent.ACTION_MAIN).setClassName(app, entry.activityInfo.targetActivity))
        assertTrue(booster is BoosterActivity)
        tap(find(booster.window.decorView, R.id.resId2131362420))
        val scan = follow<CleanJunkActivity>(booster)
        val title = find(scan.window.decorView, ViewIds.listTitleView) as TextView
        VaultTestSupport.idleUntil { title.text.startsWith("Clean ") }
        // The expected text counts 1000 bytes per kB: 3000 bytes give 3.00 kB.
        assertEquals("Clean 3.00 kB", title.text.toString())
        // Tapping the title asks for confirmation, and the dialog's confirm button starts the
        // clean.
        tap(title)
        tap(byText(VaultTestSupport.shownDialog(scan).dialog!!.window!!.decorView, scan.getString(StringIds.confirmButton)))
        val flow = follow<CleanFlowActivity>(scan)
        // Waits for both the deletion and the result fragment being the only fragment, then
        // asserts each again.
        VaultTestSupport.idleUntil { !junk.exists() && flow.supportFragmentManager.fragments.singleOrNull() is HiboardResultFragment }
        assertFalse(junk.exists())
        assertTrue(flow.supportFragmentManager.fragments.single() is HiboardResultFragment)
        assertFalse(flow.isFinishing)
    }
}
