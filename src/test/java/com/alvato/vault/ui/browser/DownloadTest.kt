/*
 * Drives the browser's download list end to end against an HttpServer that the test runs on the
 * loopback address, with the WebView's download listener fired by hand. The notes.txt handler
 * picks its behaviour by how many requests have arrived so far and records each Range header, so
 * the test can check the exact offsets the app resumed from. The test pauses the download, resumes
 * it after a cut, and then opens, shares, renames and deletes the finished file from the list.
 * Last, it downloads whole.txt, whose handler ignores Range, to check that the partial file is
 * replaced rather than extended.
 */
package com.alvato.vault.ui.browser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.format.Formatter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.download.DownloadUtils
import app.download.WebDownloadDao
import com.alvato.vault.R
import com.alvato.vault.VaultTestSupport.find
import com.alvato.vault.VaultTestSupport.idle
import com.alvato.vault.VaultTestSupport.next
import com.alvato.vault.VaultTestSupport.shownDialog
import com.alvato.vault.VaultTestSupport.tap
import com.alvato.vault.ui.browser.BrowserSteps.go
import com.alvato.vault.ui.browser.BrowserSteps.menu
import com.alvato.vault.ui.browser.BrowserSteps.openBrowser
import com.alvato.vault.ui.browser.BrowserSteps.page
import com.alvato.vault.ui.opener.controller.FileOpenerActivity
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 23, downloads: a file from a server on this machine; paused and resumed, cut short and resumed (its full
 * size shown); opened, shared, renamed, deleted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = [BrowserSteps.ShadowNetworkUtils::class])
class DownloadTest {
    /**
     * 300,000 bytes cycling a to z; every finished file is compared with it. JUnit builds a new
     * instance for each test, so these fields and the server start fresh each time.
     */
    private val body = ByteArray(300_000) { ('a' + it % 26).code.toByte() }
    /**
     * The Range header of each notes.txt request in arrival order, or "" when none was sent. Its
     * size is also the request count the handler switches on. Copy-on-write lets the server thread
     * add entries while the test thread reads them.
     */
    private val ranges = CopyOnWriteArrayList<String>()
    /**
     * Released when the first notes.txt answer ends, whether its writes ran out or failed after
     * the client stopped reading.
     */
    private val firstDone = CountDownLatch(1)
    private val wholeAnswers = AtomicInteger()

    /**
     * Serves [body] with Range. The first answer sends 100 kB, then a byte every 200 ms until the client stops
     * reading; the second is cut short after 50 kB; the third sends the rest.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/files/notes.txt") { ex ->
            val range = ex.requestHeaders.getFirst("Range") ?: ""
            ranges.add(range)
            // "bytes=150000-" gives 150000; a missing header or any other form parses to 0, and
            // the whole body is served.
            val from = range.removePrefix("bytes=").removeSuffix("-").toIntOrNull() ?: 0
            if (from > 0) ex.responseHeaders.add("Content-Range", "bytes $from-${body.size - 1}/${body.size}")
            // The declared length is always the full remainder, so the 50,000 byte answer below
            // ends short of it and the client sees a cut. For example, from 150,000 declares
            // 150,000 bytes.
            ex.sendResponseHeaders(if (from > 0) 206 else 200, (body.size - from).toLong())
            val out = ex.responseBody
            try {
                // The first request trickles, the second is cut, and the third and later ones
                // finish.
                when (ranges.size) {
                    1 -> {
                        out.write(body, 0, 100_000); out.flush()
                        // 300 single bytes at 200 ms apart would take 60 seconds. Once the app
                        // pauses and stops reading, a write fails and the catch below closes the
                        // exchange.
                        for (i in 100_000 until 100_300) { out.write(body, i, 1); out.flush(); Thread.sleep(200) }
                    }
                    2 -> { out.write(body, from, 50_000); out.flush() }
                    else -> out.write(body, from, body.size - from)
                }
                ex.close()
            } catch (e: Exception) {
                ex.close()
            } finally {
                if (ranges.size == 1) firstDone.countDown()
            }
        }
        createContext("/files/whole.txt") { ex ->
            // Ignores Range: the first answer is cut after 100 kB, the next sends the whole file again.
            val first = wholeAnswers.getAndIncrement() == 0
            ex.sendResponseHeaders(200, body.size.toLong())
            // 300,000 bytes are declared either way, so the first answer's 100,000 bytes end
            // early. A write failure is dropped so that close still runs.
            try { ex.responseBody.write(body, 0, if (first) 100_000 else body.size) } catch (e: Exception) { }
            ex.close()
        }
        start()
    }

    @After fun stop() = server.stop(0)

    private fun status(root: View) = (find(root, R.id.textview_status) as TextView).text.toString()

    private fun waitFor(what: String, check: () -> Boolean) {
        // Makes up to 200 checks with idle(50) between them and returns on the first true result;
        // otherwise the test fails, naming what it waited for.
        repeat(200) { if (check()) return; idle(50) }
        throw AssertionError("no $what")
    }


    /**
     * The decor view of the dialog fragment shown on top of a; the !! fails the test if no dialog
     * is shown.
     */
    private fun sheet(a: Activity) = shownDialog(a as FragmentActivity).dialog!!.window!!.decorView

    @Test
    fun aFileDownloadsPausesResumesAfterACutShowsItsFullSizeOpensSharesRenamesAndDeletes() {
        val browser = openBrowser()
        val url = "http://127.0.0.1:${server.address.port}/files/notes.txt"
        go(browser, url)
        // The WebView (the host's part) finds a file at the address and hands it to the app's download listener.
        shadowOf(page(browser)).downloadListener.onDownloadStart(url, "Robolectric", "", "text/plain", body.size.toLong())
        menu(browser, R.id.tv_downloads)
        val downloads = next(browser)!!
        val root = downloads.window.decorView
        val size = { n: Int -> Formatter.formatFileSize(downloads, n.toLong()) }
        val file = File(DownloadUtils.getFilePath(downloads, "notes.txt"))

        // While the first answer trickles, the status begins with the received size, so this
        // matches once the first 100,000 bytes are in.
        waitFor("the first 100 kB") { status(root).startsWith(size(100_000)) }
        tap(find(root, R.id.button_cancel))
        assertTrue(find(root, R.id.button_resume).isShown)
        // Waits up to 20 seconds for the first answer to end after the pause, then idles before
        // the file's length is taken as the resume offset.
        assertTrue(firstDone.await(20, TimeUnit.SECONDS))
        idle(300)
        // This can exceed 100,000 by the trickled bytes that arrived before the pause; the next
        // Range must start exactly here.
        val paused = file.length().toInt()

        tap(find(root, R.id.button_resume))
        waitFor("the cut") { status(root) == downloads.getString(R.string.download_stopped) }
        tap(find(root, R.id.button_resume))
        waitFor("the end") { find(root, R.id.button_action).isShown }
        // Shows that each resume asked from what was on disk: no Range first, then the paused
        // length, then that length plus the 50,000 bytes of the cut answer.
        assertEquals(listOf("", "bytes=$paused-", "bytes=${paused + 50_000}-"), ranges)
        // The last two answers were 206 with shorter lengths, yet the status shows the full
        // 300,000 bytes.
        assertEquals(size(300_000), status(root))
        assertArrayEquals(body, file.readBytes())

        // Open: the in-app opener gets the file.
        tap((find(root, R.id.textview_title).parent.parent) as View)
        // The row is the title's grandparent; tapping it must start the opener with the file's
        // path as EXTRA_PATH.
        val opener = shadowOf(downloads).nextStartedActivity
        assertEquals(FileOpenerActivity::class.java.name, opener.component!!.className)
        assertEquals(file.path, opener.getStringExtra("EXTRA_PATH"))

        // Share: the system's share sheet with the file.
        tap(find(root, R.id.button_action))
        // sixText in the action sheet leads to a chooser that wraps a send intent; its stream URI
        // must end in the file name.
        tap(find(sheet(downloads), R.id.sixText))
        val chooser = shadowOf(downloads).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("notes.txt", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)

        // Rename: the list shows the new name, the file has it.
        tap(find(root, R.id.button_action))
        tap(find(sheet(downloads), R.id.fiveText))
        // fiveText replaced the sheet with one holding the name field; infoText confirms, and both
        // the list and the file on disk must take the new name.
        val rename = sheet(downloads)
        (find(rename, R.id.inputEdit) as EditText).setText("renamed.txt")
        tap(find(rename, R.id.infoText))
        assertEquals("renamed.txt", (find(root, R.id.textview_title) as TextView).text.toString())
        assertTrue(File(DownloadUtils.getFilePath(downloads, "renamed.txt")).exists())

        // Delete: selected with a long press, deleted from the selection's menu after the confirmation.
        (find(root, R.id.textview_title).parent.parent as View).performLongClick()
        idle()
        tap(find(downloads.window.decorView, R.id.resId2131361874))
        tap(find(sheet(downloads), R.id.label3Text))
        // The list's empty message must appear, and the DAO must then hold no downloads.
        waitFor("the empty list") { find(root, R.id.messageText).isShown }
        assertTrue(WebDownloadDao.queryAll().isEmpty())

        // A server that ignores Range: the resumed file replaces the part instead of adding to it.
        val whole = "http://127.0.0.1:${server.address.port}/files/whole.txt"
        shadowOf(page(browser)).downloadListener.onDownloadStart(whole, "Robolectric", "", "text/plain", body.size.toLong())
        menu(browser, R.id.tv_downloads)
        val list = next(browser)!!.window.decorView
        // The first whole.txt answer stops at 100,000 of 300,000 bytes.
        waitFor("the cut") { status(list) == downloads.getString(R.string.download_stopped) }
        tap(find(list, R.id.button_resume))
        waitFor("the end") { find(list, R.id.button_action).isShown }
        // Appending the resent full body to the 100,000 byte part would give 400,000 bytes, so
        // equality with body shows the part was replaced.
        assertArrayEquals(body, File(DownloadUtils.getFilePath(downloads, "whole.txt")).readBytes())
    }
}
