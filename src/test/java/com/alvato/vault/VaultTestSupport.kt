package com.alvato.vault

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import java.time.Duration
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.alvato.vault.modules.lock.core.NumberButton
import com.alvato.vault.ui.common.controller.LauncherActivity
import com.alvato.vault.ui.main.controller.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers

/**
 * Shared steps of the job tests: the host's part of a phone, and the app's own screens driven as a user does.
 * Use with `@Config(qualifiers = "w411dp-h891dp-xxhdpi")`.
 */
object VaultTestSupport {
    const val ACCOUNT = "reviewer@mail.example"

    /** The host's part: a primary external volume, and all-files access granted as a user grants it in Settings. */
    fun prepareDevice() {
        val app = RuntimeEnvironment.getApplication()
        if (ReflectionHelpers.getStaticField<List<*>>(ShadowEnvironment::class.java, "externalDirs").isEmpty())
            ShadowEnvironment.addExternalDir("emulated/0")
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
    }

    /** Runs posted and background work: [ms] of real waiting in short steps, the main looper's clock moved on with it. */
    fun idle(ms: Long = 200) {
        shadowOf(Looper.getMainLooper()).idle()
        var left = ms
        while (left > 0) { Thread.sleep(50); left -= 50; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    }

    /** Idles until [done] holds, for at most [ms] of real waiting (background work is slower on a loaded machine). */
    fun idleUntil(ms: Long = 30000, done: () -> Boolean) {
        var left = ms
        while (!done() && left > 0) { idle(200); left -= 200 }
    }

    /** Builds [intent]'s activity visible (created, resumed, laid out at the configured screen size). */
    fun open(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().visible().get().also {
            // as a device's window manager does, tells the window it is shown (Robolectric leaves windows GONE,
            // which keeps animated drawables such as Lottie's from running)
            ReflectionHelpers.callInstanceMethod<Any>(it.window.decorView.parent, "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, true))
            idle()
        }
    }

    /** The activity the app started last (from [from] or the application), opened visible; null when none. */
    fun next(from: Activity? = null): Activity? {
        idle()
        val intent = from?.let { shadowOf(it).nextStartedActivity }
            ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        return open(intent)
    }

    /** Follows started activities from [from] until one of type [T] opens; fails when the chain ends first. */
    inline fun <reified T : Activity> follow(from: Activity): T {
        var a: Activity = from
        while (a !is T) a = next(a) ?: throw AssertionError("${T::class.java.simpleName} not opened after ${a.javaClass.simpleName}")
        return a
    }

    /** All views under [root] of type [T], in layout order. */
    inline fun <reified T : View> views(root: View): List<T> = all(root).filterIsInstance<T>()

    /** [root] and every view under it, in layout order. */
    fun all(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { all(root.getChildAt(it)) } else emptyList()

    /** Taps the keypad digits of [pin] on the shown keypad under [root]. */
    fun typePin(root: View, pin: String) {
        val keys = views<NumberButton>(root).filter { it.isShown && it.id !in setOf(R.id.resId2131362022, R.id.resId2131362023) }
        for (c in pin) keys.first { it.number == c - '0' }.performClick()
        idle(0)
    }

    /** The visible view under [root] whose text is [text] (a string resource's text also works through getString). */
    fun byText(root: View, text: String): TextView =
        views<TextView>(root).firstOrNull { it.isShown && it.text.toString() == text } ?: throw AssertionError("no '$text' shown")

    /** The texts of the shown text views under [root]. */
    fun shownTexts(root: View) = views<TextView>(root).filter { it.isShown }.map { it.text.toString() }

    /** The innermost shown clickable view holding the text [text] (a list row). */
    fun row(root: View, text: String): View {
        val label = byText(root, text)
        return all(root).last { it.isClickable && it.isShown && label in all(it) }
    }

    /** The dialog fragment shown last in [activity] (its child fragments included), its view laid out. */
    fun shownDialog(activity: FragmentActivity): DialogFragment {
        idle()
        fun all(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
            fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all(activity.supportFragmentManager).filterIsInstance<DialogFragment>().last { it.dialog?.isShowing == true }
    }

    /** Taps [v] as a user does: fails unless it is shown and enabled. */
    fun tap(v: View) {
        if (!v.isShown || !v.isEnabled) throw AssertionError("${v.resources.getResourceEntryName(v.id)} not tappable")
        v.performClick()
        idle()
    }

    /** The shown view with id [id] under [root]. */
    fun find(root: View, id: Int): View = all(root).first { it.id == id && it.isShown }

    /** A start from the launcher icon: the screen LauncherActivity opens (setup on a fresh install, else the lock). */
    fun launch(): Activity {
        prepareDevice()
        idle()
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) continue
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        return next() ?: throw AssertionError("the launcher opened nothing")
    }

    /** A fresh install opened from the launcher icon: the setup screen, switched to a PIN by its menu unless [pin] is false. */
    fun openSetup(pin: Boolean = true): FragmentActivity {
        val guide = launch() as FragmentActivity
        if (pin) shadowOf(guide).clickMenuItem(R.id.action_pin_input)
        idle()
        return guide
    }

    /** Draws a pattern through [cells] (0..8, row by row) on the pattern board [board], as a finger does. */
    fun drawPattern(board: View, cells: List<Int>) {
        val w = (board.width - board.paddingLeft - board.paddingRight) / 3f
        val h = (board.height - board.paddingTop - board.paddingBottom) / 3f
        fun event(action: Int, cell: Int) = android.view.MotionEvent.obtain(0L, 0L, action,
            board.paddingLeft + (cell % 3 + 0.5f) * w, board.paddingTop + (cell / 3 + 0.5f) * h, 0)
        board.dispatchTouchEvent(event(android.view.MotionEvent.ACTION_DOWN, cells.first()))
        for (c in cells) board.dispatchTouchEvent(event(android.view.MotionEvent.ACTION_MOVE, c))
        board.dispatchTouchEvent(event(android.view.MotionEvent.ACTION_UP, cells.last()))
        idle()
    }

    /** On the setup's PIN step: types [pin] and taps the confirm button. */
    fun enterSetupPin(guide: Activity, pin: String) {
        typePin(guide.window.decorView, pin)
        tap(find(guide.window.decorView, R.id.clearButton))
    }

    /**
     * On the setup's account step: the field opens the system chooser, which has no account to offer and comes
     * back empty; the account is typed by hand, then Done. Returns the main screen that opens.
     */
    fun finishSetupAccount(guide: FragmentActivity, account: String = ACCOUNT): MainActivity {
        val root = guide.window.decorView
        val pin = guide.findViewById<View>(R.id.lockFirstLabel) != null
        tap(find(root, if (pin) R.id.lockFirstLabel else R.id.number1))
        val chooser = shadowOf(guide).nextStartedActivityForResult
        shadowOf(guide).nextStartedActivity
        shadowOf(guide).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null)
        val dialog = shownDialog(guide).dialog!!.window!!.decorView
        views<EditText>(dialog).first().setText(account)
        tap(find(dialog, R.id.subtitle))
        tap(find(root, if (pin) R.id.lockSecondLabel else R.id.number2))
        return follow(guide)
    }

    /** Opens the main screen's side menu with the toolbar's menu button. */
    fun openSideMenu(main: MainActivity) {
        tap(views<android.widget.ImageButton>(find(main.window.decorView, R.id.toolbar)).first())
        // The drawer slides on drawing passes: draw frames while the clock moves on.
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888))
        repeat(20) { main.window.decorView.draw(canvas); idle(50) }
    }

    /** A fresh install set up as a user does it (PIN [pin] twice, the account typed by hand): the main screen. */
    fun setUpVault(pin: String = "1234"): MainActivity {
        val guide = openSetup()
        repeat(2) { enterSetupPin(guide, pin) }
        return finishSetupAccount(guide)
    }
}
