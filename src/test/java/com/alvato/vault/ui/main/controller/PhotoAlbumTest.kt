/*
 * Exercises photo albums: creating one (an empty name is refused), importing two device photos
 * through the picker into it, checking they are stored unreadable and removed from the device,
 * showing a cover, renaming and deleting. DeviceMedia stands in for the device's media store and
 * records which paths were deleted, and the original bytes are kept so the vault copies can be
 * compared with them. Dialogs are reached through shownDialog, and frames is called after each
 * floating-menu tap.
 */
package com.alvato.vault.ui.main.controller

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import app.album.AlbumDao
import app.album.MediaDao
import com.alvato.vault.R
import com.alvato.vault.DeviceMedia
import com.alvato.vault.VaultTestSupport.byText
import com.alvato.vault.VaultTestSupport.find
import com.alvato.vault.VaultTestSupport.idle
import com.alvato.vault.VaultTestSupport.next
import com.alvato.vault.VaultTestSupport.open
import com.alvato.vault.VaultTestSupport.prepareDevice
import com.alvato.vault.VaultTestSupport.setUpVault
import com.alvato.vault.VaultTestSupport.shownDialog
import com.alvato.vault.VaultTestSupport.tap
import com.alvato.vault.VaultTestSupport.views
import com.alvato.vault.frames
import com.alvato.vault.showsPicture
import com.alvato.vault.ui.move.controller.FileMoveInActivity
import com.alvato.vault.ui.source.controller.MediaPickerActivity
import com.alvato.vault.writePhotos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Jobs 10 and 11: photo albums (create, an empty name refused, rename, delete, cover) and hiding photos into one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PhotoAlbumTest {

    @Test
    fun albumsAreMadeFilledFromThePickerRenamedAndDeleted() {
        prepareDevice()
        val device = DeviceMedia.install()
        val photos = device.writePhotos("DCIM/Camera", "beach.jpg", "city.jpg")
        // The original bytes, read before the import deletes the files.
        val plain = photos.map { it.readBytes() }
        val main = setUpVault()
        // The tap opens the album list, PhotoAlbumActivity.
        tap(find(main.window.decorView, R.id.resIdSettingsItem5))
        val albums = next(main) as PhotoAlbumActivity
        val root = albums.window.decorView
        // A phone with a navigation bar (the host's part): the bottom inset reaches the content and its floating menu.
        ViewCompat.dispatchApplyWindowInsets(find(root, R.id.contentLayout), WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 0, 0, 48)).build())

        // New album from the floating menu: the sheet stays open on an empty name.
        fun newAlbum(name: String) {
            tap(find(root, R.id.fab)); frames(albums)
            tap(find(root, R.id.leftPanel)); frames(albums)
            val sheet = shownDialog(albums)
            // Tapping confirm with the input still empty must leave the sheet showing.
            tap(find(sheet.requireView(), R.id.subtitleText))
            assertTrue(sheet.dialog!!.isShowing)
            sheet.requireView().findViewById<EditText>(R.id.input).setText(name)
            tap(find(sheet.requireView(), R.id.subtitleText))
        }
        newAlbum("Trip")
        // New albums are listed after Default album.
        assertEquals(listOf("Default album", "Trip"), views<TextView>(root).filter { it.id == R.id.nameText }.map { it.text.toString() })

        // Import from the floating menu: both device photos picked, confirmed, put into Trip.
        tap(find(root, R.id.fab)); frames(albums)
        tap(find(root, R.id.centerPanel)); frames(albums)
        val request = shadowOf(albums).nextStartedActivityForResult
        val picker = open(request.intent) as MediaPickerActivity
        val grid = find(picker.window.decorView, R.id.recyclerView) as RecyclerView
        // The picker lists exactly the two written photos.
        assertEquals(2, grid.childCount)
        repeat(2) { tap(grid.getChildAt(it)) }
        tap(find(picker.window.decorView, R.id.secondImageButton))
        val consent = shownDialog(picker).requireView()
        // The consent text counts the picked items.
        assertEquals("2 items will be hidden in the vault.", (find(consent, R.id.valueText) as TextView).text.toString())
        tap(find(consent, R.id.subtitleText))
        shadowOf(albums).receiveResult(request.intent, shadowOf(picker).resultCode, null)
        val chooser = shownDialog(albums).requireView()
        // Row 1 is Trip, since the chooser follows the list order checked above: Default album,
        // then Trip.
        tap((find(chooser, R.id.recyclerView) as RecyclerView).getChildAt(1))
        tap(find(chooser, R.id.subtitleText))
        assertTrue(next(albums) is FileMoveInActivity)
        // Gives the move-in screen time to copy and delete both files.
        idle(3000)

        // Kept encrypted in the vault, gone from the device and its media store.
        val trip = AlbumDao.listByType(1).single { it.name == "Trip" }
        val hidden = MediaDao.listLatestInAlbum(trip.uid)
        // Stored names drop the .jpg extension.
        assertEquals(setOf("beach", "city"), hidden.map { it.name }.toSet())
        for (media in hidden) {
            val kept = File(media.getMediaPath(albums)).readBytes()
            // ISO-8859-1 maps each byte to one char, so the search runs on raw bytes; no 40-byte
            // window (offsets 400 to 440) of either original may appear in a stored file.
            assertFalse(plain.any { p -> String(kept, Charsets.ISO_8859_1).contains(String(p.copyOfRange(400, 440), Charsets.ISO_8859_1)) })
        }
        assertTrue(photos.none { it.exists() })
        // Each original path was deleted through the media store, and no other path was.
        assertEquals(photos.map { it.path }.toSet(), device.deleted.toSet())

        // The album's cover shows a photo.
        idle(2000)
        // Waits for loading, then expects a decoded picture in Trip's cover.
        assertTrue(showsPicture(cover(root, "Trip")))

        // Rename from the album's profile.
        tap(coverTile(root, "Trip").findViewById(R.id.menuButton))
        val profile = next(albums) as AlbumProfileActivity
        tap(find(profile.window.decorView, R.id.cardLayoutTwo))
        val rename = shownDialog(profile).requireView()
        rename.findViewById<EditText>(R.id.inputEdit).setText("Holiday")
        tap(find(rename, R.id.labelText))
        assertEquals("Holiday", (find(profile.window.decorView, R.id.cardTextOne) as TextView).text.toString())
        // The rename is shown on the profile and stored in AlbumDao.
        assertEquals("Holiday", AlbumDao.findByUid(trip.uid)!!.name)

        // Delete an empty album from its profile.
        newAlbum("Empty")
        idle()
        tap(coverTile(root, "Empty").findViewById(R.id.menuButton))
        val emptyProfile = next(albums) as AlbumProfileActivity
        tap(find(emptyProfile.window.decorView, R.id.cardLayoutThree))
        val confirm = shownDialog(emptyProfile).requireView()
        // The confirm button is the last visible, clickable text in the dialog.
        tap(views<TextView>(confirm).last { it.isShown && it.isClickable })
        assertTrue(emptyProfile.isFinishing)
        idle(500)
        // Empty is gone and Trip shows under its new name, Holiday.
        assertEquals(listOf("Default album", "Holiday"), views<TextView>(root).filter { it.id == R.id.nameText }.map { it.text.toString() })
    }

    /**
     * The tile is the name label's parent; single fails if no album or more than one has that
     * name.
     */
    private fun coverTile(root: View, name: String): View =
        views<TextView>(root).single { it.id == R.id.nameText && it.text.toString() == name }.parent as View

    private fun cover(root: View, name: String): ImageView = coverTile(root, name).findViewById(R.id.imageCover)
}
