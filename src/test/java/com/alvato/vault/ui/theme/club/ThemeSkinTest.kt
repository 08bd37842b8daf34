/*
 * Walks the lock-theme screens against a local photo server and checks online search, paging,
 * downloading, editing and applying a skin, and adding a local one. setUpVault opens the vault,
 * and the theme screen is reached through settings. Online results are polled with waitFor, which
 * advances the looper in steps until a condition holds or its time budget runs out. Photo ids are
 * read from the grid adapter's items by reflection. The downloaded photo is edited, applied, found
 * again through SkinPrefabDao, and checked on the lock screen that LauncherActivity leads to.
 * Finally a picture from a GET_CONTENT pick is added on "My skins".
 */
package com.alvato.vault.ui.theme.club

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.skin.SkinPrefabDao
import app.skin.picker.LockListAdapter
import app.skin.picker.PhotoAdapter
import app.theme.ThemeResources
import com.alvato.vault.R
import com.alvato.vault.VaultTestSupport.find
import com.alvato.vault.VaultTestSupport.follow
import com.alvato.vault.VaultTestSupport.idle
import com.alvato.vault.VaultTestSupport.next
import com.alvato.vault.VaultTestSupport.open
import com.alvato.vault.VaultTestSupport.openSideMenu
import com.alvato.vault.VaultTestSupport.setUpVault
import com.alvato.vault.VaultTestSupport.shownDialog
import com.alvato.vault.VaultTestSupport.tap
import com.alvato.vault.VaultTestSupport.views
import com.alvato.vault.modules.lock.core.NumberButton
import com.alvato.vault.ui.common.controller.LauncherActivity
import com.alvato.vault.ui.lock.controller.VerifyActivity
import com.alvato.vault.ui.settings.controller.SettingsActivity
import com.alvato.vault.ui.settings.controller.UnlockSettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.photos.PhotoServer
import java.io.File
import java.time.Duration

/** Job 29: lock themes and skins, online photos served by the photo stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ThemeSkinTest {
    /**
     * Set in startPhotos before each test and stopped in stopPhotos after it.
     */
    private lateinit var photos: PhotoServer

    @Before
    fun startPhotos() {
        // Port 0 takes a free port; the server's base URL is published as the system property
        // vault.photos.url.
        photos = PhotoServer.start(0)
        System.setProperty("vault.photos.url", photos.baseUrl())
    }

    @After
    fun stopPhotos() {
        photos.stop()
        // Clearing the property after stopping keeps a stopped server's URL out of later tests.
        System.clearProperty("vault.photos.url")
    }

    /** Lets posted layout passes run (they are due a frame later). */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /**
     * Each round runs a frame and idle(100) and counts 100 ms off a 15000 ms budget, so at most
     * 150 rounds before it throws "no <what>".
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        var left = 15000L
        while (!check()) {
            if (left <= 0) throw AssertionError("no $what")
            frame(); idle(100); left -= 100
        }
    }

    /**
     * The first shown list whose adapter is of the given class; it throws if there is none.
     */
    private fun shownList(activity: Activity, adapter: Class<*>): RecyclerView =
        views<RecyclerView>(activity.window.decorView).first { it.isShown && adapter.isInstance(it.adapter) }

    /** The photo ids the grid holds (its trailing loading row left out). */
    private fun photoIds(theme: Activity): List<String> {
        // getItems is declared on the adapter's superclass and made accessible; each item must be
        // a StorageLocation, and empty file names, the loading row, are dropped.
        val adapter = shownList(theme, PhotoAdapter::class.java).adapter!!
        val items = adapter.javaClass.superclass.getDeclaredMethod("getItems").apply { isAccessible = true }
        return (items.invoke(adapter) as List<*>).map { (it as app.skin.StorageLocation).fileName }.filter { it.isNotEmpty() }
    }

    private fun scrollToEnd(list: RecyclerView) {
        // Scrolling to the last row, then a frame, lets the list lay out its end.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        frame()
    }

    private fun holder(list: RecyclerView, position: Int): View {
        // Scrolling first makes sure the position is bound; the holder is still null-checked with
        // !!.
        list.scrollToPosition(position); frame()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun touch(v: View, x: Float, y: Float) {
        // DOWN and UP at the same time and point make a tap at exact coordinates, for views such
        // as the colour wheel.
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        idle()
    }

    @Test
    fun onlineAndLocalSkinsEditedAppliedAndShownOnTheLock() {
        val main = setUpVault()
        openSideMenu(main)
        // Side item five opens settings, settings item one opens the unlock settings, and its
        // theme menu item opens the theme screen.
        tap(find(main.window.decorView, R.id.sideItemFive))
        val settings = follow<SettingsActivity>(main)
        tap(find(settings.window.decorView, R.id.settingsItem1))
        val unlock = follow<UnlockSettingActivity>(settings)
        shadowOf(unlock).clickMenuItem(R.id.itemTheme)
        val theme = next(unlock) as ThemeMainActivity
        val root = theme.window.decorView
        // The topic list stays hidden until search is opened.
        assertFalse(root.findViewById<View>(R.id.list_view).isShown)

        // a topic chosen from the search's topic list: its 35 photos, in two pages
        shadowOf(theme).clickMenuItem(R.id.search)
        frame()
        assertTrue(root.findViewById<View>(R.id.list_view).isShown)
        tap(views<TextView>(root).first { it.isShown && it.text == theme.getString(R.string.topic_nature) }.parent as View)
        // The first page holds 30 photos; scrolling to the end loads the rest, 30 + 5 = 35, all
        // distinct.
        waitFor("nature photos") { photoIds(theme).size == 30 }
        scrollToEnd(shownList(theme, PhotoAdapter::class.java))
        waitFor("second page") { photoIds(theme).size == 35 }
        assertEquals(35, photoIds(theme).toSet().size)

        // a search typed by hand: the stand-in's "sky" photos, 30 a page
        shadowOf(theme).clickMenuItem(R.id.search)
        val field = views<EditText>(root).first { it.isShown }
        field.setText("sky")
        // The GO editor action starts the typed search; two pages of 30 give 60 distinct ids.
        field.onEditorAction(EditorInfo.IME_ACTION_GO)
        waitFor("sky photos") { photoIds(theme).size == 30 }
        scrollToEnd(shownList(theme, PhotoAdapter::class.java))
        waitFor("next sky page") { photoIds(theme).size == 60 }
        assertEquals(60, photoIds(theme).toSet().size)

        // the first photo downloaded as a skin
        val photoId = photoIds(theme)[0]
        // Tapping the first tile starts the download screen for a result; its buy button downloads
        // and finishes it.
        holder(shownList(theme, PhotoAdapter::class.java), 0).performClick()
        val downloadRequest = shadowOf(theme).nextStartedActivityForResult
        val download = open(downloadRequest.intent)
        tap(find(download.window.decorView, R.id.buyButton))
        waitFor("download") { download.isFinishing }
        // The download result is handed back by hand, after which the theme screen opens the
        // editor.
        shadowOf(theme).receiveResult(downloadRequest.intent, shadowOf(download).resultCode, shadowOf(download).resultIntent)
        val editor = next(theme) as ThemeEditorActivity
        val er = editor.window.decorView
        // The downloaded picture is stored under filesDir/SkinPics, named by the photo id.
        assertTrue(File(theme.filesDir, "SkinPics/$photoId").length() > 0)

        // edited: a board colour from the picker, then a board style
        tap(find(er, R.id.revertButton))
        val picker = shownDialog(editor).dialog!!.window!!.decorView
        val wheel = find(picker, R.id.colorPicker)
        // Touches the wheel at 80 % of its width and half its height; previewText then closes the
        // picker.
        touch(wheel, wheel.width * 0.8f, wheel.height * 0.5f)
        tap(find(picker, R.id.previewText))
        // The style list is started for a result; the style at position 2 is picked and its result
        // handed back.
        tap(find(er, R.id.recoverButton))
        val styleRequest = shadowOf(editor).nextStartedActivityForResult
        val styles = open(styleRequest.intent)
        holder(views<RecyclerView>(styles.window.decorView).first { it.isShown }, 2).performClick()
        shadowOf(editor).receiveResult(styleRequest.intent, shadowOf(styles).resultCode, shadowOf(styles).resultIntent)

        // applied: kept with its colour and style, and the lock shows its picture and board
        tap(find(er, R.id.flipButton))
        waitFor("apply") { editor.isFinishing }
        val skin = SkinPrefabDao.findBySkinId(photoId)!!
        assertNotEquals("#FFFFFF", skin.boardColor)
        assertEquals(2, skin.boardStyle)
        // Opening LauncherActivity must lead to the lock screen, where the skin is shown.
        val lock = follow<VerifyActivity>(open(Intent(theme, LauncherActivity::class.java)))
        val lr = lock.window.decorView
        val background = (find(lr, R.id.img_fifteen) as ImageView).drawable as BitmapDrawable
        val crop = android.graphics.BitmapFactory.decodeFile(skin.getSrcPicPath(theme))
        // The lock background's bitmap must have the size of the stored source picture.
        assertEquals(crop.width to crop.height, background.bitmap.width to background.bitmap.height)
        val keys = views<NumberButton>(lr).filter { it.isShown }.map { it.number to shadowOf(it.drawable).createdFromResId }
        // Ten shown number keys must use the icon that ThemeResources gives for their number in
        // style 2.
        assertEquals(10, keys.count { (n, res) -> res == ThemeResources.getStyledIconRes(n, 2) })

        // a local picture added on "My skins" becomes a skin and opens in the editor
        val mySkins = shownList(theme, LockListAdapter::class.java)
        // The count before the pick; the last row, at before - 1, is the one whose tap starts the
        // picker.
        val before = mySkins.adapter!!.itemCount
        val picture = File(theme.cacheDir, "local.png").apply {
            outputStream().use { Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        holder(mySkins, before - 1).performClick()
        val pick = shadowOf(theme).nextStartedActivityForResult
        // The picker is a GET_CONTENT request, answered with a file Uri to a 720×1280 PNG.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(theme).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // One more row in "My skins" shows the picture became a skin; the editor must open next.
        waitFor("local skin") { mySkins.adapter!!.itemCount == before + 1 }
        assertTrue(next(theme) is ThemeEditorActivity)
    }
}
