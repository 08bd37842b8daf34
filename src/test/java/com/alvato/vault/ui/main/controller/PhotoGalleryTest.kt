/*
 * Drives the photo vault through its screens and checks each one: three photos are written to the
 * camera folder, hidden into album "00001", and then viewed in the gallery. The test checks the
 * gallery thumbnails, the list style's name labels under all four sort choices, the viewer's
 * decoded image and info dialog, and unhiding one photo. Every step finds views by id from the
 * current window's decor view and moves between screens with next(), which must return the
 * activity type each cast names.
 */
package com.alvato.vault.ui.main.controller

import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.album.MediaDao
import com.alvato.vault.R
import com.alvato.vault.DeviceMedia
import com.alvato.vault.VaultTestSupport.find
import com.alvato.vault.VaultTestSupport.idle
import com.alvato.vault.VaultTestSupport.next
import com.alvato.vault.VaultTestSupport.prepareDevice
import com.alvato.vault.VaultTestSupport.setUpVault
import com.alvato.vault.VaultTestSupport.shownDialog
import com.alvato.vault.VaultTestSupport.tap
import com.alvato.vault.VaultTestSupport.views
import com.alvato.vault.hide
import com.alvato.vault.showsPicture
import com.alvato.vault.writePhotos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 12 and 14: the gallery's thumbnails, styles and sort, the viewer showing the photo, its info; unhiding. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PhotoGalleryTest {

    @Test
    fun galleryShowsSortsAndOpensTheViewer() {
        prepareDevice()
        val device = DeviceMedia.install()
        val photos = device.writePhotos("DCIM/Camera", "beach.jpg", "city.jpg", "dunes.jpg")
        // Keeps the plain bytes before hiding, so the unhidden file can be compared byte for byte
        // at the end.
        val beach = photos[0].readBytes()
        val main = setUpVault()
        // Settings item 5 on the main screen leads to the photo album list.
        tap(find(main.window.decorView, R.id.resIdSettingsItem5))
        val albums = next(main) as PhotoAlbumActivity
        // The album key "00001" is the same one MediaDao is queried with at the end.
        hide(albums, "00001", photos)
        // single() fails unless exactly one album name is shown; its parent row is what takes the
        // tap.
        tap(views<TextView>(albums.window.decorView).single { it.id == R.id.nameText }.parent as View)
        val gallery = next(albums) as PhotoGalleryActivity
        val root = gallery.window.decorView
        idle(2000)
        // Only shown thumbnails count, so recycled or off-screen holders are left out; the three
        // written photos give three.
        val thumbs = views<ImageView>(root).filter { it.id == R.id.media_thumbnail && it.isShown }
        assertEquals(3, thumbs.size)
        assertTrue(thumbs.all { showsPicture(it) })

        // The list style names the photos; each sort choice orders them as its label says.
        fun popup(): View { shadowOf(gallery).clickMenuItem(R.id.chooseFrameMode); idle(); return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView }
        // popup() opens the frame-mode menu and returns the newest popup window's content; the
        // third button switches to the style whose rows carry name_text labels.
        tap(find(popup(), R.id.thirdButton))
        idle(1000)
        // Names are read in view order, which is the order the sort produced.
        fun names() = views<TextView>(root).filter { it.id == R.id.name_text && it.isShown }.map { it.text.toString() }
        // Each sort reopens the popup, opens the sort dialog, picks the choice and confirms with
        // subtitleText.
        fun sortBy(choice: Int) {
            tap(find(popup(), R.id.sortLayout))
            val dialog = shownDialog(gallery).requireView()
            tap(find(dialog, choice))
            tap(find(dialog, R.id.subtitleText))
        }
        sortBy(R.id.sortNameDesc)
        assertEquals(listOf("dunes.jpg", "city.jpg", "beach.jpg"), names())
        // Date ascending expects the order the files were passed to writePhotos.
        sortBy(R.id.sortDateAsc)
        assertEquals(listOf("beach.jpg", "city.jpg", "dunes.jpg"), names())
        sortBy(R.id.sortNameAsc)
        assertEquals(listOf("beach.jpg", "city.jpg", "dunes.jpg"), names())
        sortBy(R.id.sortDateDesc)
        assertEquals(listOf("dunes.jpg", "city.jpg", "beach.jpg"), names())

        // The viewer decrypts and shows the tapped photo; its info names it.
        tap(views<TextView>(root).first { it.id == R.id.name_text && it.text.toString() == "city.jpg" }.parent.parent as View)
        // The row is the label's grandparent; tapping it must start PhotoPlayerActivity.
        val viewer = next(gallery) as PhotoPlayerActivity
        idle(1500)
        val shown = views<ImageView>(viewer.window.decorView).filter { it.isShown && it.id == R.id.bigImage }
        // The cast fails unless the one shown bigImage holds a bitmap, and that bitmap must be 64
        // pixels wide.
        assertEquals(64, (shown.single().drawable as BitmapDrawable).bitmap.width)
        shadowOf(viewer).clickMenuItem(R.id.menu_more); idle()
        tap(find(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, R.id.menu_item_info))
        assertEquals("city.jpg", (find(shownDialog(viewer).requireView(), R.id.subtitleText) as TextView).text.toString())

        // Unhide: the selected photo goes back to the shared pictures, byte for byte, and leaves the album.
        viewer.finish(); idle()
        // A long press on the beach row selects it; the tap that follows acts on that selection
        // only.
        views<TextView>(root).first { it.id == R.id.name_text && it.text.toString() == "beach.jpg" }.let { (it.parent.parent as View).performLongClick() }
        idle()
        tap(find(root, R.id.resId2131362631).findViewById(R.id.buttonFour))
        tap(find(shownDialog(gallery).requireView(), R.id.row_title))
        assertTrue(next(gallery) is com.alvato.vault.ui.move.controller.FileMoveOutActivity)
        idle(3000)
        // The whole external storage is searched, so exactly one match also rules out a duplicate
        // copy.
        val back = Environment.getExternalStorageDirectory().walk().filter { it.name == "beach.jpg" }.toList()
        assertEquals(1, back.size)
        assertTrue(back.single().readBytes().contentEquals(beach))
        // Only the two photos still hidden stay in the album, in the order listLatestInAlbum
        // returns them.
        assertEquals(listOf("dunes.jpg", "city.jpg"), MediaDao.listLatestInAlbum("00001").map { it.name })
    }
}
