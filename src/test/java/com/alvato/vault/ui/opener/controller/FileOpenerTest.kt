/*
 * Checks that four files downloaded in the app's browser each open in the app's own viewer
 * screens. The files are a PNG, a byte pattern named as MP4, a silent WAV and a two-line text, all
 * served by a local HTTP server. The test fires the page's download listener once per file, opens
 * the downloads list, taps each entry and keeps every opened activity by file name. Only after all
 * four are open does it check the image, the text, the audio player's state and the URI handed to
 * the video player.
 */
package com.alvato.vault.ui.opener.controller

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.download.DownloadUtils
import com.alvato.vault.R
import com.alvato.vault.VaultTestSupport.find
import com.alvato.vault.VaultTestSupport.idle
import com.alvato.vault.VaultTestSupport.next
import com.alvato.vault.VaultTestSupport.open
import com.alvato.vault.VaultTestSupport.tap
import com.alvato.vault.VaultTestSupport.views
import com.alvato.vault.ui.browser.BrowserSteps
import com.alvato.vault.ui.browser.BrowserSteps.go
import com.alvato.vault.ui.browser.BrowserSteps.menu
import com.alvato.vault.ui.browser.BrowserSteps.openBrowser
import com.alvato.vault.ui.browser.BrowserSteps.page
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Job 27: downloaded files open in the app's own opener - an image, a video, an audio file and a text. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = [BrowserSteps.ShadowNetworkUtils::class])
class FileOpenerTest {
    /**
     * A 40×30 bitmap filled with one colour, encoded as PNG in memory.
     */
    private val png = ByteArrayOutputStream().also {
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF2E7D32.toInt()) }
            .compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()
    /**
     * A WAV header for 8000 Hz mono 16-bit PCM (16000 bytes per second) with 32000 data bytes,
     * which allocate() leaves zero: 32000 / 16000 = 2 s of silence, the duration checked below.
     */
    private val wav = ByteBuffer.allocate(44 + 32000).order(ByteOrder.LITTLE_ENDIAN).apply {
        put("RIFF".toByteArray()).putInt(36 + 32000).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(8000).putInt(16000).putShort(2).putShort(16).put("data".toByteArray()).putInt(32000)
    }.array()
    /**
     * The keys are also the URL paths served; clip.mp4 is 2000 counting bytes and is checked only
     * by the path the video player is given.
     */
    private val files = mapOf("photo.png" to png, "clip.mp4" to ByteArray(2000) { it.toByte() }, "song.wav" to wav,
        "notes.txt" to "buy milk\ncall mum".toByteArray())

    /**
     * Port 0 lets the system pick a free port, read back from server.address when building URLs.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val body = files.getValue(ex.requestURI.path.removePrefix("/"))
            // The exact body length is sent before the body, then the exchange is closed.
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.write(body); ex.close()
        }
        start()
    }

    /**
     * Stops the server with no grace delay after each test.
     */
    @After fun stop() = server.stop(0)

    @Test
    fun downloadedImageVideoAudioAndTextOpen() {
        val browser = openBrowser()
        val base = "http://127.0.0.1:${server.address.port}/"
        // Loads the server root, so the page has a download listener to fire.
        go(browser, base)
        val mimes = mapOf("photo.png" to "image/png", "clip.mp4" to "video/mp4", "song.wav" to "audio/x-wav", "notes.txt" to "text/plain")
        for ((name, mime) in mimes) {
            // Calls the listener as a page download would: URL, user agent, empty content
            // disposition, MIME type and exact length.
            shadowOf(page(browser)).downloadListener.onDownloadStart(base + name, "Robolectric", "", mime, files.getValue(name).size.toLong())
            idle(1500)
        }
        // The downloads item of the browser menu opens the downloads list.
        menu(browser, R.id.tv_downloads)
        val downloads = next(browser)!!
        idle(2000)
        val root = downloads.window.decorView
        val opened = mutableMapOf<String, FragmentActivity>()
        // Iterates in the map's insertion order; each tapped entry must start an activity that
        // opens as a FragmentActivity.
        for (name in files.keys) {
            val label = views<TextView>(root).first { it.id == R.id.textview_title && it.text.toString() == name }
            tap(label.parent.parent as View)
            opened[name] = open(shadowOf(downloads).nextStartedActivity) as FragmentActivity
            idle(1000)
        }
        // Only the parent of the path returned for "x" is used, as the download folder.
        val folder = File(DownloadUtils.getFilePath(downloads, "x")).parent
        // the image shows as a picture; the text with its lines
        assertTrue((find(opened.getValue("photo.png").window.decorView, R.id.big_image) as ImageView).drawable is BitmapDrawable)
        assertEquals("buy milk\ncall mum", (find(opened.getValue("notes.txt").window.decorView, R.id.toolbarTitleText) as TextView).text.toString())
        // the audio is played, to its end (2 s); the video is handed to the video player
        val audio = (find(opened.getValue("song.wav").window.decorView, R.id.exoPlayerView) as PlayerView).player!!
        // 2000 ms follows from the header above; STATE_ENDED means the silent clip played to its
        // end.
        assertEquals(2000L, audio.duration)
        assertEquals(Player.STATE_ENDED, audio.playbackState)
        val video = (find(opened.getValue("clip.mp4").window.decorView, R.id.resId2131362654) as StyledPlayerView).player!!
        // The video player must hold the downloaded file's path in the download folder.
        assertEquals(File(folder, "clip.mp4").path, video.currentMediaItem!!.localConfiguration!!.uri.path)
    }
}
