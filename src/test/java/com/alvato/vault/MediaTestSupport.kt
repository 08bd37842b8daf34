package com.alvato.vault

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import app.album.AlbumDao
import app.media.MediaHelper
import com.alvato.vault.modules.kernel.MediaImportTask
import com.alvato.vault.ui.move.controller.FileMoveInActivity
import org.robolectric.Robolectric
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The host's part of showing a screen: frames drawn for [ms], so motion scenes run their transitions. */
fun frames(activity: Activity, ms: Long = 600) {
    val canvas = Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))
    var left = ms
    while (left > 0) { activity.window.decorView.draw(canvas); Thread.sleep(40); left -= 40; VaultTestSupport.idle(0) }
}

/** Whether [view] shows a loaded picture (a bitmap, or the cross-fade into one), not a placeholder shape. */
fun showsPicture(view: ImageView): Boolean = when (val d = view.drawable) {
    is BitmapDrawable -> true
    is TransitionDrawable -> d.getDrawable(d.numberOfLayers - 1) is BitmapDrawable
    else -> false
}

/**
 * Hides [files] into album [albumUid] the way an album screen hands a picker's result on: the import task given the
 * album and the items, then its progress screen, which runs it.
 */
fun hide(from: Activity, albumUid: String, files: List<File>) {
    MediaImportTask.instance.setAlbumAndMedias(AlbumDao.findByUid(albumUid)!!, files.map { MediaHelper.createImage(it.path) })
    FileMoveInActivity.start(from, true)
    VaultTestSupport.next(from)
    VaultTestSupport.idle(3000)
}

/**
 * The host's media store, registered for the `media` authority: it lists the photos and videos the test wrote on the
 * device and records the deletes the app asks for.
 */
class TestMediaStore : ContentProvider() {
    companion object {
        val files = mutableListOf<File>()
        val deleted = mutableListOf<String>()

        fun register() = Robolectric.setupContentProvider(TestMediaStore::class.java, "media")

        /** Real JPEGs of 64x48 in [dir] of the shared storage, one colour each, listed in the store. */
        fun writePhotos(dir: String, vararg names: String): List<File> = names.mapIndexed { i, name ->
            val image = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
            image.graphics.apply { color = Color(40 * i, 200 - 40 * i, 90); fillRect(0, 0, 64, 48) }
            File(Environment.getExternalStorageDirectory(), "$dir/$name").also {
                it.parentFile!!.mkdirs(); ImageIO.write(image, "jpg", it); it.setLastModified(1_700_000_000_000L + i * 60_000L)
                files += it
            }
        }
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val video = "video" in uri.pathSegments
        val columns = projection ?: arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA)
        return MatrixCursor(columns).apply {
            files.filter { it.exists() && it.name.endsWith(".mp4") == video }
                .forEachIndexed { i, f -> addRow(columns.map { column(it, i, f, video) }.toTypedArray()) }
        }
    }

    private fun column(name: String, i: Int, f: File, video: Boolean): Any? = when (name) {
        MediaStore.MediaColumns._ID -> i + 1
        MediaStore.MediaColumns.DATA -> f.path
        MediaStore.MediaColumns.DISPLAY_NAME -> f.name
        MediaStore.MediaColumns.TITLE -> f.nameWithoutExtension
        MediaStore.MediaColumns.SIZE -> f.length()
        MediaStore.MediaColumns.DATE_TAKEN -> f.lastModified()
        MediaStore.MediaColumns.DATE_MODIFIED -> f.lastModified() / 1000
        MediaStore.MediaColumns.MIME_TYPE -> if (video) "video/mp4" else "image/jpeg"
        MediaStore.MediaColumns.WIDTH -> 64
        MediaStore.MediaColumns.HEIGHT -> 48
        MediaStore.MediaColumns.DURATION -> 1000
        MediaStore.MediaColumns.BUCKET_ID -> f.parent.hashCode().toString()
        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME -> f.parentFile!!.name
        else -> null
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        val path = args?.firstOrNull() ?: return 0
        return if (files.removeIf { it.path == path }) 1.also { deleted += path } else 0
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
