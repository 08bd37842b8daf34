/*
 * Covers the browser's main flow in one test: loading an address and a search, opening a second
 * tab, switching and closing tabs in the chooser, and browsing in incognito mode. Each step goes
 * through BrowserSteps, which plays the WebView's page load callbacks and draws frames so
 * MotionLayout scenes settle before views are read. The history check at the end shows which of
 * the loads were recorded.
 */
package com.alvato.vault.ui.browser

import android.view.View
import android.widget.TextView
import com.alvato.vault.R
import com.alvato.vault.VaultTestSupport.all
import com.alvato.vault.VaultTestSupport.find
import com.alvato.vault.VaultTestSupport.tap
import com.alvato.vault.ui.browser.BrowserSteps.address
import com.alvato.vault.ui.browser.BrowserSteps.frames
import com.alvato.vault.ui.browser.BrowserSteps.go
import com.alvato.vault.ui.browser.BrowserSteps.menu
import com.alvato.vault.ui.browser.BrowserSteps.openBrowser
import com.alvato.vault.ui.browser.BrowserSteps.opened
import com.alvato.vault.ui.browser.BrowserSteps.page
import com.alvato.vault.ui.browser.BrowserSteps.tabCount
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 21, the private browser: an address and a search load; tabs open, switch and close; incognito keeps no history. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = [BrowserSteps.ShadowNetworkUtils::class])
class BrowserTest {

    /**
     * Texts of the shown views with [id] under [root], in the order all() returns them.
     */
    private fun shownTexts(root: View, id: Int) = all(root).filter { it.id == id && it.isShown }.map { (it as TextView).text.toString() }

    @Test
    fun addressAndSearchLoadTabsSwitchAndCloseIncognitoKeepsNoHistory() {
        val browser = openBrowser()
        val root = browser.window.decorView
        go(browser, "example.org")
        assertEquals("https://example.org", shadowOf(page(browser)).lastLoadedUrl)
        assertEquals("https://example.org", address(browser))
        // A word without a dot is searched: the loaded URL carries it in the q or wd query
        // parameter, and the address bar shows that same URL.
        go(browser, "kittens")
        val search = shadowOf(page(browser)).lastLoadedUrl
        assertEquals(search, address(browser))
        assertEquals("kittens", android.net.Uri.parse(search).getQueryParameter("q") ?: android.net.Uri.parse(search).getQueryParameter("wd"))

        // A new tab raises the count to 2 and starts with an empty address.
        menu(browser, R.id.tv_new_tab)
        assertEquals("2", tabCount(browser))
        assertEquals("", address(browser))
        go(browser, "second.example")

        // The tab chooser shows both tabs; the first one tapped comes back with its page.
        tap(find(root, R.id.actionFrame))
        frames(browser)
        // The chooser lists tabs in opening order; tapping the row two parents above the first
        // title brings back the search tab.
        assertEquals(listOf(search, "https://second.example"), shownTexts(root, R.id.title))
        tap(all(root).first { it.id == R.id.title && it.isShown }.parent.parent as View)
        frames(browser)
        assertEquals(search, address(browser))

        // The second tab closed in the chooser; Back returns to the one left.
        tap(find(root, R.id.actionFrame))
        frames(browser)
        // last picks the close button of the second tab; only the search tab's title remains.
        tap(all(root).last { it.id == R.id.close && it.isShown })
        frames(browser)
        assertEquals(listOf(search), shownTexts(root, R.id.title))
        // Back leaves the chooser for the one remaining tab.
        browser.onBackPressed()
        frames(browser)
        assertEquals("1", tabCount(browser))
        assertEquals(search, address(browser))

        // Incognito mode: the private page loads and shows in the address bar but is absent from
        // the history read below.
        menu(browser, R.id.ic_browser_mode)
        go(browser, "private.example")
        assertEquals("https://private.example", address(browser))

        menu(browser, R.id.tv_history)
        val history = opened(browser).screen
        frames(history)
        // History lists the three loads made outside incognito, newest first, and no
        // private.example.
        assertEquals(listOf("https://second.example", search, "https://example.org"),
            shownTexts(history.window.decorView, R.id.textview_status))
    }
}
