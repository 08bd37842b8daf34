/*
 * Drives the decoy vault end to end under Robolectric. The test sets up a pattern account,
 * registers a second pattern from the advanced hub, and checks that the first pattern unlocks
 * MainActivity while the second opens GhostMainActivity. Inside that screen it makes an album,
 * imports two JPEGs that it writes to the camera folder and serves through DevicePhotos, then
 * views, moves out and deletes them from the album's gallery. DevicePhotos reads a shared
 * companion list, so the list must be filled before the provider is registered under the
 * MediaStore authority. Its delete shrinks that list, so later queries stop returning removed
 * photos.
 */
package com.alvato.vault.ui.ghost.controller

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alvato.vault.R
import com.alvato.vault.VaultTestSupport.byText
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
import com.alvato.vault.showsPicture
import com.alvato.vault.ui.main.controller.AdvanceActivity
import com.alvato.vault.ui.main.controller.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Job 19: the decoy vault, opened by the decoy pattern set from the advanced hub. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class GhostVaultTest {
    /**
     * The application context; openStarted drains its shadow for activities the app started, not
     * just those started by one activity.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Board cell indices passed to drawPattern; this one unlocks the ordinary vault.
     */
    private val real = listOf(0, 1, 2, 5, 8)
    /**
     * Shares only its first and last cells (0 and 8) with real, so the lock screen can tell the
     * two patterns apart.
     */
    private val decoy = listOf(0, 3, 6, 7, 8)

    /**
     * Looks up the pattern board in whatever activity is current, so the same helper serves setup,
     * the decoy pattern screen and the lock.
     */
    private fun board(activity: Activity) = find(activity.window.decorView, R.id.patternBoard)

    @Test
    fun theDecoyPatternOpensTheDecoyVaultWithItsOwnAlbums() {
        val guide = openSetup(pin = false)
        // The same pattern is drawn twice on the setup screen.
        repeat(2) { drawPattern(board(guide), real) }
        val main = finishSetupAccount(guide)
        shadowOf(main).clickMenuItem(R.id.menu_advance)
        val hub = next(main) as AdvanceActivity
        tap(find(hub.window.decorView, R.id.advanceItemThree))
        // The hub starts the decoy pattern screen for a result, so the request is read back and
        // opened by hand.
        val request = shadowOf(hub).nextStartedActivityForResult
        val ghostPattern = open(request.intent)
        // The real pattern is drawn first, then the decoy twice.
        drawPattern(board(ghostPattern), real)
        drawPattern(board(ghostPattern), decoy)
        drawPattern(board(ghostPattern), decoy)
        // The hub only learns the decoy was set once the pattern screen's result code is delivered
        // back to it.
        shadowOf(hub).receiveResult(request.intent, shadowOf(ghostPattern).resultCode, null)

        drawPattern(board(launch()), real)
        // A fresh lock screen given the real pattern must start MainActivity, not the decoy
        // screen.
        assertEquals(MainActivity::class.java, next()!!.javaClass)
        val lock = launch()
        drawPattern(board(lock), decoy)
        // The same lock screen given the decoy pattern must lead to GhostMainActivity.
        val ghost = follow<GhostMainActivity>(lock)

        val root = ghost.window.decorView
        tap(find(root, R.id.fab))
        tap(find(root, R.id.leftPanel))
        val sheet = shownDialog(ghost).dialog!!.window!!.decorView
        // The sheet's first EditText takes the album name; tapping subtitleText confirms it.
        views<EditText>(sheet).first().setText("Trips")
        tap(find(sheet, R.id.subtitleText))
        // Lets the album list rebind before byText looks for the new row.
        idle()
        byText(root, "Trips")

        // Import: the menu's second item opens the picker on the device's photos, then the album is chosen.
        val camera = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
        // mkdirs runs on each mapping, so the camera folder exists before either file is opened
        // for writing.
        val photos = listOf("beach.jpg", "hill.jpg").map { File(camera.apply { mkdirs() }, it) }
        val image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        // Compresses an 8 by 8 bitmap at quality 90, so each file is a decodable JPEG; its size
        // matches the 8 that DevicePhotos reports for WIDTH and HEIGHT.
        photos.forEach { f -> f.outputStream().use { image.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        DevicePhotos.files = photos
        // Must follow the files assignment, because the provider serves whatever
        // DevicePhotos.files holds when it is queried.
        Robolectric.buildContentProvider(DevicePhotos::class.java).create(MediaStore.AUTHORITY)
        tap(find(root, R.id.fab))
        tap(find(root, R.id.centerPanel))
        val pick = shadowOf(ghost).nextStartedActivityForResult
        val picker = open(pick.intent) as FragmentActivity
        // Gives the picker time to query DevicePhotos and fill its grid.
        idle(1000)
        // More than one RecyclerView may carry this id, so only the one that is shown is taken.
        val grid = views<RecyclerView>(picker.window.decorView).first { it.id == R.id.recyclerView && it.isShown }
        tap(grid.getChildAt(0))
        tap(grid.getChildAt(1))
        tap(find(find(picker.window.decorView, R.id.optionsView), R.id.secondImageButton))
        tap(find(shownDialog(picker).dialog!!.window!!.decorView, R.id.subtitleText))
        // The picker's result code goes back to the decoy screen, which then shows its album
        // chooser.
        shadowOf(ghost).receiveResult(pick.intent, shadowOf(picker).resultCode, null)
        val albumPicker = shownDialog(ghost).dialog!!.window!!.decorView
        tapRow(byText(albumPicker, "Trips"))
        tap(find(albumPicker, R.id.subtitleText))
        // The move-in screen is opened through openStarted, which skips any other screens the app
        // started before it.
        openStarted<GhostMoveInActivity>()
        idle(2000)
        // Both originals in DCIM/Camera must be gone once the move-in screen has run.
        assertFalse(photos.any { it.exists() })

        // View, move out, delete: in the album's gallery.
        tapRow(byText(root, "Trips"))
        val gallery = openStarted<GhostGalleryActivity>()
        val items = find(gallery.window.decorView, R.id.list_view) as RecyclerView
        // One gallery row per imported photo.
        assertEquals(2, items.childCount)
        idle(1500)
        // After loading, both rows show a decoded picture in a visible ImageView.
        assertEquals(2, views<ImageView>(items).count { it.isShown && showsPicture(it) })
        tap(items.getChildAt(0))
        val viewer = openStarted<GhostPlayerActivity>()
        idle(1500)
        // The player screen must show the photo as a BitmapDrawable in bigImage.
        assertTrue(views<ImageView>(viewer.window.decorView).any { it.isShown && it.id == R.id.bigImage && it.drawable is BitmapDrawable })
        // A long press selects the first item and brings up the options bar.
        items.getChildAt(0).performLongClick()
        idle()
        tap(find(find(gallery.window.decorView, R.id.options_view), R.id.button2))
        tap(find(shownDialog(gallery).dialog!!.window!!.decorView, R.id.row_title))
        openStarted<GhostMoveOutActivity>()
        idle(2000)
        // Searches all of external storage by file name; exactly one of beach.jpg or hill.jpg is
        // back on the device after the move-out.
        assertEquals(1, Environment.getExternalStorageDirectory().walk().count { it.name in photos.map(File::getName) })
        // Selects the one remaining item for deletion.
        items.getChildAt(0).performLongClick()
        idle()
        tap(find(find(gallery.window.decorView, R.id.options_view), R.id.button1))
        // The prompt's title is also "Confirm"; its button comes last.
        val prompt = shownDialog(gallery).dialog!!.window!!.decorView
        tap(views<TextView>(prompt).last { it.text == gallery.getString(R.string.confirm_button) })
        openStarted<GhostMoveDelActivity>()
        idle(2000)
        // Deleting the last item leaves the gallery list empty.
        assertEquals(0, items.childCount)
    }

    /** Opens the activity of type [T] the app started last, passing over others it started (the result page). */
    private inline fun <reified T : Activity> openStarted(): T = open(generateSequence { shadowOf(app).nextStartedActivity }
        .first { it.component?.className == T::class.java.name }) as T

    /**
     * Climbs from a label to its nearest clickable ancestor, because rows take taps on a container
     * rather than on the text.
     */
    private fun tapRow(view: View) {
        var v = view
        while (!v.isClickable) v = v.parent as View
        tap(v)
    }

    /** The host's part: the device's MediaStore, serving the photos the test wrote. */
    class DevicePhotos : ContentProvider() {
        /**
         * Kept in the companion, so every provider instance and the test see one list; the test
         * assigns it before use.
         */
        companion object { var files: List<File> = emptyList() }
        override fun onCreate() = true
        /**
         * Reports JPEG for every uri, matching the files the test writes.
         */
        override fun getType(uri: Uri): String = "image/jpeg"
        /**
         * Inserts and updates are not stored; only query and delete act on the list.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        /**
         * Removes the files whose path equals the first selection argument and returns how many
         * matched; the selection text itself is ignored, and null args match nothing, so 0 is
         * returned.
         */
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int =
            files.count { it.path == args?.firstOrNull() }.also { n -> if (n > 0) files = files.filter { it.path != args!!.first() } }
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            // With no projection asked for, rows carry only _ID and DATA.
            val columns = projection ?: arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)
            return MatrixCursor(columns).apply {
                // One row per file, in list order; the URI, selection and sort are ignored, and
                // any column not named below gets the file's lastModified time.
                files.forEachIndexed { i, f ->
                    addRow(columns.map { c ->
                        when (c) {
                            // Ids are 1-based list positions, so after a delete the remaining
                            // files are renumbered from 1.
                            MediaStore.Images.Media._ID -> i + 1L
                            MediaStore.Images.Media.DATA -> f.path
                            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE -> f.name
                            MediaStore.Images.Media.SIZE -> f.length()
                            MediaStore.Images.Media.MIME_TYPE -> "image/jpeg"
                            // Derived from the parent path, so both camera files share one bucket
                            // id.
                            MediaStore.Images.Media.BUCKET_ID -> f.parent.hashCode().toLong()
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME -> f.parentFile!!.name
                            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT -> 8
                            MediaStore.Images.Media.ORIENTATION -> 0
                            else -> f.lastModified()
                        }
                    })
                }
            }
        }
    }
}
