/*
 * Runs cloud sync against a DriveStandIn server on a local port, with a Google account and a Wi-Fi
 * connection set up before each test. The test hides two generated photos through the app's import
 * screen and tries sync while the server refuses the account. It then turns sync on from the
 * advanced hub and checks that both files reach the server's folder byte for byte and that the
 * quota shows. Finally it deletes the vault files and downloads them back from the gallery. The
 * screens' private bindings are read by reflection to reach their rows.
 */
package com.alvato.vault.ui.cloud.controller

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.album.AlbumDao
import app.album.MediaDao
import app.cloud.CloudPrefs
import app.media.MediaItem2
import app.ui.binding.CacheItem
import app.ui.binding.ImageButtonBarBinding
import app.ui.binding.MainSideBinding
import app.ui.binding.ScrollScreenBinding
import app.ui.binding.SettingsGroupBinding
import com.alvato.vault.R
import com.alvato.vault.VaultTestSupport.ACCOUNT
import com.alvato.vault.VaultTestSupport.byText
import com.alvato.vault.VaultTestSupport.idle
import com.alvato.vault.VaultTestSupport.next
import com.alvato.vault.VaultTestSupport.openSideMenu
import com.alvato.vault.VaultTestSupport.setUpVault
import com.alvato.vault.VaultTestSupport.shownDialog
import com.alvato.vault.VaultTestSupport.tap
import com.alvato.vault.VaultTestSupport.views
import com.alvato.vault.modules.kernel.MediaImportTask
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.ui.main.controller.AdvanceActivity
import com.alvato.vault.ui.main.controller.PhotoGalleryActivity
import com.alvato.vault.ui.main.view.MainFuncView
import com.alvato.vault.ui.main.view.MainSideView
import com.alvato.vault.ui.move.controller.FileMoveInActivity
import com.alvato.vault.widget.common.VaultBottomOptionsView
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import standin.drive.DriveStandIn

/** Job 24: cloud sync from the side menu and the advanced hub, against the Drive stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class CloudSyncTest {
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var drive: DriveStandIn
    private val app get() = RuntimeEnvironment.getApplication()

    /** The host's part: the Drive stand-in, the user's Google account on the phone, and Wi-Fi. */
    @Before fun host() {
        // The server keeps its files in a temporary folder that is removed after the test. 15L shl
        // 30 is 15 × 2^30 = 16,106,127,360 bytes of quota.
        drive = DriveStandIn(tmp.newFolder("drive"), 15L shl 30)
        // start(0) lets the system choose a port; its result is stored as the vault.drive.url
        // system property.
        System.setProperty("vault.drive.url", drive.start(0))
        shadowOf(AccountManager.get(app)).addAccount(Account(ACCOUNT, "com.google"))
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    @After fun stop() = drive.stop()

    private fun waitFor(what: String, check: () -> Boolean) {
        // Makes up to 200 checks with idle(100) between them, failing with the reason if none is
        // true.
        repeat(200) { if (check()) return; idle(100) }
        throw AssertionError("timed out: $what")
    }

    /** Two photos the test makes, hidden through the app's import code and screen; returns the vault files by name. */
    private fun hidePhotos(main: Activity): Map<String, File> {
        // A red 40×30 and a blue 41×30 image, so the two encoded files differ and the later byte
        // matches cannot pair the wrong ones.
        val items = listOf(Color.RED, Color.BLUE).mapIndexed { i, colour ->
            val file = File(app.getExternalFilesDir(null)!!.parentFile, "DCIM/photo$i.png").apply { parentFile!!.mkdirs() }
            file.outputStream().use { Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
                .compress(Bitmap.CompressFormat.PNG, 100, it) }
            MediaItem2().apply { path = file.path; name = file.name; mimeType = "image/png"; fileSize = file.length() }
        }
        // Uses the album with uid 00001, or a new default photo album when none is found.
        MediaImportTask.instance.setAlbumAndMedias(AlbumDao.findByUid("00001") ?: SAlbum.createDefaultPhoto(), items)
        // Starts the import screen and lets it run; the photos count as hidden once the DAO lists
        // two records as not synced.
        FileMoveInActivity.start(main, true)
        next(main)
        waitFor("photos hidden") { MediaDao.listNotSynced().size == 2 }
        // Maps each media name to its file inside the vault, as resolved by getMediaPath.
        return MediaDao.listNotSynced().associate { it.name to File(it.getMediaPath(app)) }
    }

    /** The cloud sync screen [from] opened, and what it shows. */
    private fun cloudScreen(from: Activity): CacheItem {
        val screen = next(from)
        // The screen must be open and not finishing; its binding field is read by reflection to
        // reach the header rows.
        assertTrue(screen is CloudSyncActivity && !screen.isFinishing)
        return ReflectionHelpers.getField(screen, "binding")
    }

    private fun quotaText(vb: CacheItem) = vb.header.storageQuotaView.findViewById<TextView>(R.id.emailText).text.toString()

    /** Items of the screen's list, as laid out. */
    private fun listItems(screen: Activity) = views<RecyclerView>(screen.window.decorView).first { it.isShown }
        .let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    @Test
    fun signInSyncsPhotosToDriveAndDownloadsThemBack() {
        val main = setUpVault()
        val hidden = hidePhotos(main)
        // The bytes are read now, before any sync, so both the upload and the download are checked
        // against them.
        val vaultBytes = hidden.mapValues { it.value.readBytes() }

        // From the side menu, while the account has withdrawn the app's access: the server answers 401 and the
        // app turns sync off again with its sign-in error.
        drive.revoke(ACCOUNT)
        openSideMenu(main)
        tap(ReflectionHelpers.getField<MainSideBinding>(views<MainSideView>(main.window.decorView).first(), "binding").itvCloud)
        var vb = cloudScreen(main)
        tap(vb.header.itvCloudSync)
        // Waits for auto sync to be off again after the refused attempt; the row's description and
        // the hidden photos row then confirm that state.
        waitFor("sign-in error") { !CloudPrefs.isAutoSync(app) }
        byText(vb.header.itvCloudSync, app.getString(R.string.cloud_sync_off_desc))
        assertEquals(View.GONE, vb.header.itvPhotos.visibility)

        // From the advanced hub with access granted: sign in, sync turns on, the photos go up, the quota shows.
        drive.grant(ACCOUNT)
        shadowOf(main).clickMenuItem(R.id.menu_advance)
        val hub = next(main) as AdvanceActivity
        tap(ReflectionHelpers.getField<ScrollScreenBinding>(hub, "vb").headerBinding.itvCloudSync)
        vb = cloudScreen(hub)
        tap(vb.header.itvCloudSync)
        // Auto sync is already on right after the tap, before any upload finishes.
        assertTrue(CloudPrefs.isAutoSync(app))
        // Waits until two of the records that have a cloud id have bkpState 1.
        waitFor("photos uploaded") { MediaDao.listWithCloudId().count { it.bkpState == 1 } == 2 }
        // Every .bin file under the server's folder. There must be exactly two, and each vault
        // file's bytes must match one of them.
        val onDrive = File(tmp.root, "drive").walk().filter { it.name.endsWith(".bin") }.map { it.readBytes() }.toList()
        assertEquals(2, onDrive.size)
        vaultBytes.values.forEach { bytes -> assertTrue(onDrive.any { it.contentEquals(bytes) }) }
        val limit = Formatter.formatFileSize(app, 15L shl 30)
        // The quota text must end with a slash and the limit, formatted with the same Formatter
        // call.
        waitFor("quota shown") { quotaText(vb).endsWith("/$limit") }
        byText(vb.header.itvCloudSync, app.getString(R.string.cloud_sync_on_desc))
        assertTrue(vb.header.itvPhotos.isShown)

        // Wiped on the device: the gallery downloads the photos back from the cloud, byte-identical.
        hidden.values.forEach { it.delete() }
        tap(ReflectionHelpers.getField<SettingsGroupBinding>(views<MainFuncView>(main.window.decorView).first(), "binding").itemView5)
        val albums = next(main)!!
        tap(listItems(albums).first())
        val gallery = next(albums) as PhotoGalleryActivity
        // The photo cells are the long-clickable children; the long press starts selection and the
        // tap adds the second photo.
        val cells = listItems(gallery).filter { it.isLongClickable }
        assertEquals(2, cells.size)
        cells[0].performLongClick()
        tap(cells[1])
        tap(ReflectionHelpers.getField<ImageButtonBarBinding>(views<VaultBottomOptionsView>(gallery.window.decorView).first(),
            "binding").btnDownload)
        // Confirming starts the download. The test waits until both deleted files exist again,
        // then compares each with its bytes from before the sync.
        tap(byText(shownDialog(gallery).dialog!!.window!!.decorView, app.getString(R.string.proceed_button)))
        waitFor("photos downloaded") { hidden.values.all { it.exists() } }
        hidden.forEach { (name, file) -> assertArrayEquals(name, vaultBytes[name], file.readBytes()) }
    }
}
