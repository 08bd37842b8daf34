/*
 * Drives the backup path through the app's screens under Robolectric. Two device photos are
 * hidden, then the advanced hub's backup screen writes a zip, the vault's files and records are
 * removed, and the restore screen brings them back byte for byte. The bytes read right after
 * hiding, keyed by uid, are the reference for every later check. Each job screen is followed from
 * the one that started it, idled while it works and dismissed through its dialog, so the steps
 * must run in this order. A last pass deletes one file and its record and recovers it from the SD
 * copy through the album screen.
 */
package com.alvato.vault.ui.backup.controller

import app.album.MediaDao
import app.storage.paths.VaultPaths
import com.alvato.vault.DeviceMedia
import com.alvato.vault.R
import com.alvato.vault.VaultTestSupport.byText
import com.alvato.vault.VaultTestSupport.find
import com.alvato.vault.VaultTestSupport.follow
import com.alvato.vault.VaultTestSupport.idle
import com.alvato.vault.VaultTestSupport.prepareDevice
import com.alvato.vault.VaultTestSupport.setUpVault
import com.alvato.vault.VaultTestSupport.shownDialog
import com.alvato.vault.VaultTestSupport.tap
import com.alvato.vault.VaultTestSupport.row
import com.alvato.vault.hide
import com.alvato.vault.writePhotos
import com.alvato.vault.ui.main.controller.AdvanceActivity
import com.alvato.vault.ui.main.controller.PhotoAlbumActivity
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.zip.ZipFile

/** Job 20: backup and restore from the advanced hub; orphan files recovered from the SD copy. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class BackupRestoreTest {

    /** Taps the button [word] of the dialog [activity] shows. */
    private fun answer(activity: FragmentActivity, word: String) = tap(byText(shownDialog(activity).requireView(), word))

    @Test
    fun backupWipeRestoreAndOrphans() {
        prepareDevice()
        val photos = DeviceMedia.install().writePhotos("DCIM/Camera", "beach.jpg", "city.jpg")
        val main = setUpVault()
        hide(main, "00001", photos)
        idle(2000)
        // Exactly two records must exist after hiding, one per photo written to the camera folder.
        val medias = MediaDao.listBySize(true)
        assertEquals(2, medias.size)
        // Maps each uid to the bytes of its vault file, so backup, wipe, restore and recovery are
        // all compared against content captured before any of them ran.
        val kept = medias.associate { it.uid to File(it.getMediaPath(main)).readBytes() }
        // the SD copy: each hidden file copied beside the vault
        medias.forEach { assertArrayEquals(kept[it.uid], File(it.getSDMediaPath()).readBytes()) }

        // a zip of the vault, from the advanced hub
        shadowOf(main).clickMenuItem(R.id.menu_advance)
        val hub = follow<AdvanceActivity>(main)
        tap(row(hub.window.decorView, "Backup and restore"))
        val backup = follow<BackupActivity>(hub)
        tap(find(backup.window.decorView, R.id.sharedItem))
        answer(backup, "Continue")
        val job = follow<BackupJobActivity>(backup)
        idle(3000)
        answer(job, "OK")
        val zip = File(VaultPaths.getBackupArchivePath())
        // The archive must hold one entry per hidden file, named by its uid, plus config.json and
        // nothing else; comparing sets ignores entry order.
        assertEquals(kept.keys + "config.json", ZipFile(zip).use { z -> z.entries().toList().map { it.name }.toSet() })

        // wiped (files and records gone, as after clearing the app's data), then restored byte-identical
        medias.forEach { File(it.getMediaPath(main)).delete(); MediaDao.deleteByUid(it.uid) }
        // The same backup screen is reused: its thirdLayout row starts the restore from the
        // archive just written, after the Continue dialog.
        tap(find(backup.window.decorView, R.id.thirdLayout))
        answer(backup, "Continue")
        val revert = follow<RevertJobActivity>(backup)
        idle(3000)
        answer(revert, "OK")
        val restored = MediaDao.listBySize(true)
        assertEquals(kept.keys, restored.map { it.uid }.toSet())
        restored.forEach { assertArrayEquals(kept[it.uid], File(it.getMediaPath(main)).readBytes()) }
        // Once restored, the archive no longer exists at its backup path.
        assertFalse(zip.exists())

        // an orphan: a file whose record was lost comes back from its SD copy, from the album screen
        val lost = restored.first()
        File(lost.getMediaPath(main)).delete(); MediaDao.deleteByUid(lost.uid)
        tap(find(main.window.decorView, R.id.resIdSettingsItem5))
        val albums = follow<PhotoAlbumActivity>(main)
        // A long click on the album screen's floating button asks to recover orphans; OK confirms,
        // and after idling the album screen has started RestoreJobActivity.
        find(albums.window.decorView, R.id.fab).performLongClick()
        answer(albums, "OK")
        idle(2000)
        val recovery = follow<RestoreJobActivity>(albums)
        idle(3000)
        answer(recovery, "OK")
        // single() fails the test unless recovery left exactly one record with that uid, and its
        // file must match the bytes kept before backup.
        assertArrayEquals(kept[lost.uid], File(MediaDao.listBySize(true).single { it.uid == lost.uid }.getMediaPath(main)).readBytes())
    }
}
