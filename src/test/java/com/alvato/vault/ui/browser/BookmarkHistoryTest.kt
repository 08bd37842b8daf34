/*
 * Drives bookmarks and history through the browser's screens with BrowserSteps: two pages are
 * bookmarked, one is renamed after an empty name is refused, one is deleted and the other is
 * opened back in the browser. Each screen started for a result is opened with opened and left with
 * back, which hands its result to the parent, and frames lets lists settle before their shown
 * texts are read. The history check inserts a record dated two days back, so clearing the last day
 * must leave only that record.
 */
package com.alvato.vault.ui.browser

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.download.BookmarkDao
import app.download.DownloadInfo
import app.download.WebHistoryDao
import com.alvato.vault.R
import com.alvato.vault.VaultTestSupport.all
import com.alvato.vault.VaultTestSupport.byText
import com.alvato.vault.VaultTestSupport.find
import com.alvato.vault.VaultTestSupport.shownDialog
import com.alvato.vault.VaultTestSupport.tap
import com.alvato.vault.ui.browser.BrowserSteps.address
import com.alvato.vault.ui.browser.BrowserSteps.frames
import com.alvato.vault.ui.browser.BrowserSteps.go
import com.alvato.vault.ui.browser.BrowserSteps.loaded
import com.alvato.vault.ui.browser.BrowserSteps.menu
import com.alvato.vault.ui.browser.BrowserSteps.openBrowser
import com.alvato.vault.ui.browser.BrowserSteps.opened
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 22, bookmarks and history: add, edit (an empty name refused), delete, open; history cleared by period. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = [BrowserSteps.ShadowNetworkUtils::class])
class BookmarkHistoryTest {

    /**
     * Collects the text of every shown view with [id] under [root], in the order all() returns
     * them, so list rows are read in their displayed order.
     */
    private fun shownTexts(root: View, id: Int) = all(root).filter { it.id == id && it.isShown }.map { (it as TextView).text.toString() }

    /**
     * Goes two parents up from the view showing [text] to reach the list row that holds it; the
     * row layout must keep that depth.
     */
    private fun row(root: View, text: String): View = byText(root, text).parent.parent as View

    @Test
    fun bookmarksAreAddedEditedDeletedAndOpenedHistoryIsClearedByPeriod() {
        val browser = openBrowser()
        go(browser, "example.org")
        menu(browser, R.id.ib_bookmark)
        go(browser, "second.example")
        menu(browser, R.id.ib_bookmark)

        menu(browser, R.id.tv_bookmarks)
        val bookmarks = opened(browser)
        val list = bookmarks.screen.window.decorView
        assertEquals(listOf("https://example.org", "https://second.example"), shownTexts(list, R.id.text_subtitle))

        // Edit: an empty name is refused (the field says so and nothing is kept), then a new name is kept.
        tap(row(list, "https://example.org"))
        // In the dialog the row opens, rowTextThree starts the edit screen for a result from the
        // bookmarks screen.
        tap(find(shownDialog(bookmarks.screen as androidx.fragment.app.FragmentActivity).dialog!!.window!!.decorView, R.id.rowTextThree))
        var edit = opened(bookmarks.screen)
        (find(edit.screen.window.decorView, R.id.firstInput) as EditText).setText("")
        // Clearing the name turns on the field's error; leaving then keeps the stored name, still
        // the page's address.
        assertTrue((find(edit.screen.window.decorView, R.id.firstInputLayout) as TextInputLayout).isErrorEnabled)
        edit.back()
        frames(bookmarks.screen)
        assertEquals("https://example.org", BookmarkDao.getAll()[0].webName)
        tap(row(list, "https://example.org"))
        tap(find(shownDialog(bookmarks.screen as androidx.fragment.app.FragmentActivity).dialog!!.window!!.decorView, R.id.rowTextThree))
        edit = opened(bookmarks.screen)
        (find(edit.screen.window.decorView, R.id.firstInput) as EditText).setText("Example")
        edit.back()
        frames(bookmarks.screen)
        assertEquals(listOf("Example", "https://second.example"), shownTexts(list, R.id.text_title))

        // Delete, then open the one left in the browser.
        tap(row(list, "https://second.example"))
        // In the same row dialog, rowTextTwo deletes the bookmark; both the list and BookmarkDao
        // must then hold only Example.
        tap(find(shownDialog(bookmarks.screen as androidx.fragment.app.FragmentActivity).dialog!!.window!!.decorView, R.id.rowTextTwo))
        frames(bookmarks.screen)
        assertEquals(listOf("Example"), shownTexts(list, R.id.text_title))
        assertEquals(listOf("Example"), BookmarkDao.getAll().map { it.webName })
        // A third page is loaded first so the address check below shows the bookmark changed it
        // back to example.org.
        go(browser, "third.example")
        // The row's button_action opens that bookmark; the result handed back by back() makes the
        // browser load it.
        tap(find(row(list, "Example"), R.id.button_action))
        bookmarks.back()
        loaded(browser)
        assertEquals("https://example.org", address(browser))

        // History: a visit of two days ago (made here) stays when the last 24 hours are cleared.
        val old = System.currentTimeMillis() - 2 * 24 * 3600_000L
        // The visit time goes into fileLen and, as text, into sortId of this record.
        WebHistoryDao.insert(DownloadInfo().apply { uid = "old"; fileLen = old; webUrl = "https://old.example"; sortId = old.toString() })
        menu(browser, R.id.tv_history)
        val history = opened(browser).screen
        frames(history)
        // Every visit of the test, newest first: the reopened bookmark, third, second and the
        // first example.org, then the inserted old one last.
        assertEquals(listOf("https://example.org", "https://third.example", "https://second.example", "https://example.org", "https://old.example"),
            shownTexts(history.window.decorView, R.id.textview_status))
        tap(find(history.window.decorView, R.id.itemMore))
        // The more button shows a popup; its btnOptions row opens the sheet with the clearing
        // periods.
        tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.btnOptions))
        val sheet = shownDialog(history as androidx.fragment.app.FragmentActivity).dialog!!.window!!.decorView
        // Picking the last-day period and clearing removes the four visits made in this test; only
        // the two-day-old one remains.
        tap(byText(sheet, history.getString(R.string.browser_last_day)))
        tap(byText(sheet, history.getString(R.string.browser_clear)))
        frames(history)
        assertEquals(listOf("https://old.example"), shownTexts(history.window.decorView, R.id.textview_status))
    }
}
