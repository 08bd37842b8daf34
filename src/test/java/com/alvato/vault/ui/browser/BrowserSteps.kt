package com.alvato.vault.ui.browser

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.alvato.vault.R
import com.alvato.vault.VaultTestSupport.find
import com.alvato.vault.VaultTestSupport.follow
import com.alvato.vault.VaultTestSupport.idle
import com.alvato.vault.VaultTestSupport.open
import com.alvato.vault.VaultTestSupport.setUpVault
import com.alvato.vault.VaultTestSupport.tap
import com.alvato.vault.VaultTestSupport.views
import com.alvato.vault.ui.browser.controller.BrowserActivity
import com.blankj.utilcode.util.NetworkUtils
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The browser's steps in its job tests, on VaultTestSupport. */
object BrowserSteps {

    /** The host's part: NetworkUtils.isAvailable() resolves and pings outside hosts; this machine is the network. */
    @Implements(NetworkUtils::class)
    class ShadowNetworkUtils {
        companion object {
            @JvmStatic @Implementation fun isAvailable(): Boolean = true
        }
    }

    /** Idles with frames drawn as the display draws them (MotionLayout moves its scenes on each frame). */
    fun frames(a: Activity, ms: Long = 400) {
        val root = a.window.decorView
        var left = ms
        while (left > 0) {
            idle(50); left -= 50
            if (root.width > 0) root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.RGB_565)))
        }
    }

    /** The vault set up, the browser opened from its tile on the main screen. */
    fun openBrowser(): BrowserActivity {
        val main = setUpVault()
        tap(find(main.window.decorView, R.id.resIdSettingsItem))
        return follow<BrowserActivity>(main).also { frames(it) }
    }

    /** The shown tab's page. */
    fun page(a: Activity): WebView = views<WebView>(a.window.decorView).first { it.isShown }

    /** The shown tab's address bar. */
    fun address(a: Activity): String = (find(a.window.decorView, R.id.toolbarSubtitle) as TextView).text.toString()

    /** The tab count on the shown tab's toolbar. */
    fun tabCount(a: Activity): String = (find(a.window.decorView, R.id.toolbarTitle) as TextView).text.toString()

    /**
     * Taps the address bar, types [text] in the search overlay and goes. The WebView (the host's part) loads the
     * page: started, entered in its back/forward list, finished.
     */
    fun go(a: Activity, text: String) {
        val root = a.window.decorView
        tap(find(root, R.id.toolbarSubtitle))
        frames(a)
        val web = page(a)
        shadowOf(web).performSuccessfulPageLoadClientCallbacks()
        (find(root, R.id.searchInput) as EditText).apply { setText(text) }.onEditorAction(EditorInfo.IME_ACTION_GO)
        loaded(a)
    }

    /** The WebView's part once the app has asked for a page: the page enters its back/forward list and loads. */
    fun loaded(a: Activity) {
        val web = shadowOf(page(a))
        web.performSuccessfulPageLoadClientCallbacks()
        web.pushEntryToHistory(web.lastLoadedUrl)
        frames(a)
    }

    /** Opens the shown tab's menu and taps its row [id]. */
    fun menu(a: Activity, id: Int) {
        tap(find(a.window.decorView, R.id.secondButton))
        tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(id))
        frames(a)
    }

    /** The screen [parent] started for a result, opened; [back] hands its result back to [parent]. */
    fun opened(parent: Activity): Opened {
        val request = shadowOf(parent).nextStartedActivityForResult
        return Opened(parent, request.intent, open(request.intent))
    }

    class Opened(private val parent: Activity, private val intent: android.content.Intent, val screen: Activity) {
        /** [screen] has finished (or is left with Back): the framework's part, its result handed to the parent. */
        fun back() {
            if (!screen.isFinishing) screen.onBackPressed()
            shadowOf(parent).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        }
    }
}
