/*
 * Runs the vault app under Robolectric through one ordered scenario. Four camera photos are hidden
 * into album "00001". One is moved to a new album, the other three are deleted into the trash, one
 * is restored, one is deleted for good, and the last is aged 61 days so the main screen's upkeep
 * purges it. Each step taps views found by id or text and then checks the result through MediaDao
 * queries. The steps share one device, database and set of screens, so they only hold in this
 * order.
 */
package com.alvato.vault.ui.trash.controller

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.album.MediaDao
import app.prefs.AppSettings
import com.alvato.vault.R
import com.alvato.vault.DeviceMedia
import com.alvato.vault.VaultTestSupport.byText
import com.alvato.vault.VaultTestSupport.find
import com.alvato.vault.VaultTestSupport.idle
import com.alvato.vault.VaultTestSupport.next
import com.alvato.vault.VaultTestSupport.prepareDevice
import com.alvato.vault.VaultTestSupport.setUpVault
import com.alvato.vault.VaultTestSupport.shownDialog
import com.alvato.vault.VaultTestSupport.tap
import com.alvato.vault.VaultTestSupport.views
import com.alvato.vault.hide
import com.alvato.vault.modules.kernel.AlbumUtils
import com.alvato.vault.ui.main.controller.AdvanceActivity
import com.alvato.vault.ui.main.controller.MainActivity
import com.alvato.vault.ui.main.controller.PhotoAlbumActivity
import com.alvato.vault.ui.main.controller.PhotoGalleryActivity
import com.alvato.vault.ui.move.controller.FileMoveDelActivity
import com.alvato.vault.writePhotos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Jobs 15 and 16: moving to another album and deleting into the trash; restoring, deleting for good, expiry. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class TrashTest {

    @Test
    fun movedDeletedRestoredPurgedAndExpired() {
        prepareDevice()
        val device = DeviceMedia.install()
        // Four photos go in the camera folder; all four are hidden into album "00001" below, so
        // its gallery starts with four tiles.
        val photos = device.writePhotos("DCIM/Camera", "a.jpg", "b.jpg", "c.jpg", "d.jpg")
        val main = setUpVault()
        tap(find(main.window.decorView, R.id.resIdSettingsItem5))
        // The cast fails the test unless the tapped settings item opened the album list.
        val albums = next(main) as PhotoAlbumActivity
        // Keep is made before the move so the chooser can list it; MediaDao is later queried by
        // its uid.
        val keep = AlbumUtils.createTypeOneAlbum("Keep")
        hide(albums, "00001", photos)
        // The tapped view is the row around the first album name, which must open a gallery for
        // the cast below to pass.
        tap(views<TextView>(albums.window.decorView).first { it.id == R.id.nameText }.parent as View)
        val gallery = next(albums) as PhotoGalleryActivity
        val root = gallery.window.decorView
        idle(1000)
        // This is a function, not a value, because the grid shrinks from 4 tiles to 3 after the
        // move and each use must read it afresh; hidden thumbnails are left out, and each tile is
        // the thumbnail's parent.
        fun tiles() = views<View>(root).filter { it.id == R.id.media_thumbnail && it.isShown }.map { it.parent as View }
        val bar = root.findViewById<View>(R.id.resId2131362631)

        // Move one photo to the album Keep.
        tiles()[0].performLongClick(); idle()
        // The long click on the first tile just above starts the selection that the buttons in bar
        // act on.
        tap(bar.findViewById(R.id.buttonThree))
        val chooser = shownDialog(gallery).requireView()
        // single fails the test unless exactly one text in the chooser reads Keep.
        val keepTile = views<TextView>(chooser).single { it.text.toString() == "Keep" }.parent as View
        tap(keepTile)
        tap(find(chooser, R.id.subtitleText))
        idle(1000)
        // One photo is now in Keep, and 4 − 1 = 3 tiles are left in the gallery.
        assertEquals(1, MediaDao.listLatestInAlbum(keep.uid).size)
        assertEquals(3, tiles().size)

        // Delete the other three into the trash.
        tiles()[0].performLongClick(); idle()
        // drop(1) skips the tile the long click already selected and taps the other two, so all
        // three are chosen.
        tiles().drop(1).forEach { tap(it) }
        tap(bar.findViewById(R.id.buttonOne))
        tap(find(shownDialog(gallery).requireView(), R.id.pathView))
        tap(byText(shownDialog(gallery).requireView(), gallery.getString(R.string.proceed_button)))
        assertTrue(next(gallery) is FileMoveDelActivity)
        idle(2000)
        assertEquals(0, MediaDao.listLatestInAlbum("00001").size)
        // Items in the trash have state 1: all three deleted photos are listed there, and none
        // remain in "00001".
        val trashed = MediaDao.listByState(1)
        assertEquals(3, trashed.size)

        // The trash, from the advanced screen: photos hold the three.
        shadowOf(main).clickMenuItem(R.id.menu_advance)
        val advance = next(main) as AdvanceActivity
        tap(find(advance.window.decorView, R.id.lastItem))
        val trash = next(advance) as TrashActivity
        tap(find(trash.window.decorView, R.id.imageKind))
        val photoTrash = next(trash) as FragmentActivity
        val trashRoot = photoTrash.window.decorView
        idle(1000)
        val list = find(trashRoot, R.id.recyclerView) as RecyclerView
        // childCount counts only rows that are laid out, so the three rows must fit on the screen
        // size that @Config sets.
        assertEquals(3, list.childCount)

        // Restore one: it is back in its album.
        list.getChildAt(0).performLongClick(); idle()
        tap(find(trashRoot, R.id.button2))
        tap(byText(shownDialog(photoTrash).requireView(), photoTrash.getString(R.string.proceed_button)))
        idle(2000)
        // Trace: 3 trashed and 1 restored, so "00001" holds 1 and the trash holds 2.
        assertEquals(1, MediaDao.listLatestInAlbum("00001").size)

        // Delete one for good: its file is gone.
        val before = MediaDao.listByState(1).map { File(it.getMediaPath(photoTrash)) }
        list.getChildAt(0).performLongClick(); idle()
        tap(find(trashRoot, R.id.button1))
        tap(byText(shownDialog(photoTrash).requireView(), photoTrash.getString(R.string.confirm_button)))
        next(photoTrash); idle(2000)
        assertEquals(1, MediaDao.listByState(1).size)
        assertEquals(1, before.count { it.exists() })

        // Time passes (the clock is the host's): the last item went to the trash 61 days ago and the daily
        // upkeep last ran two days ago. The main screen's upkeep then empties the trash.
        val day = 24L * 60 * 60 * 1000
        // day is a Long, so 61 * day = 5,270,400,000 ms stays exact, beyond Int's limit of
        // 2,147,483,647.
        MediaDao.listByState(1).single().let { it.lastTime -= 61 * day; MediaDao.updateMedia(it) }
        AppSettings.setTrashJobTime(System.currentTimeMillis() - 2 * day)
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window, which the isShown check below needs.
        val later = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        idle(2000)
        assertTrue(MediaDao.listByState(1).isEmpty())
        // before held two files: one went with the delete for good and the other with the purge,
        // so none exist.
        assertFalse(before.any { it.exists() })
        assertTrue(later.window.decorView.isShown)
    }
}
