package com.alvato.vault.ui.ghost.controller

import android.app.Activity
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alvato.vault.R
import com.alvato.vault.VaultTestSupport.drawPattern
import com.alvato.vault.VaultTestSupport.find
import com.alvato.vault.VaultTestSupport.finishSetupAccount
import com.alvato.vault.VaultTestSupport.follow
import com.alvato.vault.VaultTestSupport.idle
import com.alvato.vault.VaultTestSupport.launch
import com.alvato.vault.VaultTestSupport.next
import com.alvato.vault.VaultTestSupport.open
import com.alvato.vault.VaultTestSupport.openSetup
import com.alvato.vault.VaultTestSupport.shownDialog
import com.alvato.vault.VaultTestSupport.tap
import com.alvato.vault.VaultTestSupport.views
import com.alvato.vault.ui.main.controller.AdvanceActivity
import com.alvato.vault.ui.main.controller.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 19: the decoy vault, opened by the decoy pattern set from the advanced hub. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class GhostVaultTest {
    private val real = listOf(0, 1, 2, 5, 8)
    private val decoy = listOf(0, 3, 6, 7, 8)

    private fun board(activity: Activity) = find(activity.window.decorView, R.id.patternBoard)

    @Test
    fun theDecoyPatternOpensTheDecoyVaultWithItsOwnAlbums() {
        val guide = openSetup(pin = false)
        repeat(2) { drawPattern(board(guide), real) }
        val main = finishSetupAccount(guide)
        shadowOf(main).clickMenuItem(R.id.menu_advance)
        val hub = next(main) as AdvanceActivity
        tap(find(hub.window.decorView, R.id.advanceItemThree))
        val request = shadowOf(hub).nextStartedActivityForResult
        val ghostPattern = open(request.intent)
        drawPattern(board(ghostPattern), real)
        drawPattern(board(ghostPattern), decoy)
        drawPattern(board(ghostPattern), decoy)
        shadowOf(hub).receiveResult(request.intent, shadowOf(ghostPattern).resultCode, null)

        drawPattern(board(launch()), real)
        assertEquals(MainActivity::class.java, next()!!.javaClass)
        val lock = launch()
        drawPattern(board(lock), decoy)
        val ghost = follow<GhostMainActivity>(lock)

        val root = ghost.window.decorView
        tap(find(root, R.id.fab))
        tap(find(root, R.id.leftPanel))
        val sheet = shownDialog(ghost).dialog!!.window!!.decorView
        views<EditText>(sheet).first().setText("Trips")
        tap(find(sheet, R.id.subtitleText))
        idle()
        val albums = find(root, R.id.recyclerView) as RecyclerView
        assertEquals(1, albums.adapter!!.itemCount)
    }
}
