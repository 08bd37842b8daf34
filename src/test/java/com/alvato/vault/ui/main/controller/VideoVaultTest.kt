/*
 * Checks that a clip hidden into video album "00002" is listed, is stored only in encrypted form,
 * and still plays to its full length. Plain bytes are captured before hiding, so the file the
 * vault keeps can be checked for readable content. The player is then started from its thumbnail
 * and driven by a mix of looper time and real time.
 */
package com.alvato.vault.ui.main.controller

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alvato.vault.R
import com.alvato.vault.DeviceMedia
import com.alvato.vault.VaultTestSupport.find
import com.alvato.vault.VaultTestSupport.idle
import com.alvato.vault.VaultTestSupport.next
import com.alvato.vault.VaultTestSupport.prepareDevice
import com.alvato.vault.VaultTestSupport.setUpVault
import com.alvato.vault.VaultTestSupport.tap
import com.alvato.vault.VaultTestSupport.views
import com.alvato.vault.hide
import com.alvato.vault.writeClip
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** Job 13: a hidden video is listed in its album and plays from the vault through the decrypting source. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class VideoVaultTest {

    @Test
    fun hiddenVideoIsListedAndPlaysFromTheVault() {
        prepareDevice()
        val device = DeviceMedia.install()
        val clip = device.writeClip("DCIM/Camera", "clip.mp4", 2000)
        // Plain bytes from before hiding, used to look for readable content in the stored file.
        val plain = clip.readBytes()
        val main = setUpVault()
        // Settings item 6 leads to the video album list.
        tap(find(main.window.decorView, R.id.resIdSettingsItem6))
        val albums = next(main) as VideoAlbumActivity
        hide(albums, "00002", listOf(clip))
        // Exactly one album name must be shown; its parent row opens the gallery.
        tap(views<TextView>(albums.window.decorView).single { it.id == R.id.name_text }.parent as View)
        val gallery = next(albums) as VideoGalleryActivity
        idle(1000)
        // One hidden clip gives exactly one shown tile.
        val tiles = views<View>(gallery.window.decorView).filter { it.isShown && it.id == R.id.iv_tb }
        assertEquals(1, tiles.size)

        tap(tiles.single().parent as View)
        val player = next(gallery) as VideoPlayerActivity
        idle(500)
        val root = player.window.decorView
        // The vault keeps only the encrypted file; the player reads it through the decrypting source.
        val kept = File(app.album.MediaDao.listLatestInAlbum("00002").single().getMediaPath(player)).readBytes()
        // ISO-8859-1 maps each byte to one char, so contains() is a byte search: bytes 44 to 399
        // of the plain clip must not appear in the stored file.
        assertFalse(String(kept, Charsets.ISO_8859_1).contains(String(plain.copyOfRange(44, 400), Charsets.ISO_8859_1)))
        tap(find(root, R.id.thumbnail))
        // Sixty rounds of 50 ms looper time (3 s) plus 20 ms real sleep let the player's own
        // threads and the main looper both move forward.
        repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        // Position equal to duration shows playback reached the end.
        assertEquals("00:02", (find(root, R.id.exo_duration) as TextView).text.toString())
        assertEquals("00:02", (find(root, R.id.exo_position) as TextView).text.toString())
    }
}
