package com.alvato.vault

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Environment
import android.widget.ImageView
import app.album.AlbumDao
import app.media.MediaHelper
import com.alvato.vault.modules.kernel.MediaImportTask
import com.alvato.vault.ui.move.controller.FileMoveInActivity
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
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

/** Real JPEGs of 64x48 in [dir] of the shared storage, one colour and one minute apart each, put on the device. */
fun DeviceMedia.writePhotos(dir: String, vararg names: String): List<File> = names.mapIndexed { i, name ->
    val image = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
    image.graphics.apply { color = Color(40 * i, 200 - 40 * i, 90); fillRect(0, 0, 64, 48) }
    File(Environment.getExternalStorageDirectory(), "$dir/$name").also {
        it.parentFile!!.mkdirs(); ImageIO.write(image, "jpg", it); it.setLastModified(1_700_000_000_000L + i * 60_000L)
        add(it, "image/jpeg")
    }
}

/**
 * A clip of [ms] milliseconds in [dir] of the shared storage, put on the device as a video: a plain PCM stream
 * (RIFF/WAVE), which the player's own extractors read, so playing it needs no codec on the host.
 */
fun DeviceMedia.writeClip(dir: String, name: String, ms: Int): File {
    val rate = 8000; val samples = rate * ms / 1000
    val data = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
    data.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray()).putInt(16)
        .putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(samples * 2)
    repeat(samples) { data.putShort((Math.sin(it / 8.0) * 8000).toInt().toShort()) }
    return File(Environment.getExternalStorageDirectory(), "$dir/$name").also {
        it.parentFile!!.mkdirs(); it.writeBytes(data.array()); add(it, "video/mp4", ms.toLong())
    }
}

/**
 * Hides [files] into album [albumUid] the way an album screen hands a picker's result on: the import task given the
 * album and the items, then its progress screen, which runs it.
 */
fun hide(from: Activity, albumUid: String, files: List<File>) {
    val items = files.map { if (it.name.endsWith(".mp4")) MediaHelper.createVideo(it.path) else MediaHelper.createImage(it.path) }
    MediaImportTask.instance.setAlbumAndMedias(AlbumDao.findByUid(albumUid)!!, items)
    FileMoveInActivity.start(from, true)
    VaultTestSupport.next(from)
    VaultTestSupport.idle(3000)
}
