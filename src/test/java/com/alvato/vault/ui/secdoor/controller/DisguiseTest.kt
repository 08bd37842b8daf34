package com.alvato.vault.ui.secdoor.controller

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.launcher.ToolAliasController
import com.alvato.vault.R
import com.alvato.vault.VaultTestSupport.byText
import com.alvato.vault.VaultTestSupport.find
import com.alvato.vault.VaultTestSupport.follow
import com.alvato.vault.VaultTestSupport.next
import com.alvato.vault.VaultTestSupport.open
import com.alvato.vault.VaultTestSupport.setUpVault
import com.alvato.vault.VaultTestSupport.shownDialog
import com.alvato.vault.VaultTestSupport.tap
import com.alvato.vault.VaultTestSupport.typePin
import com.alvato.vault.ui.calculator.controller.CalculatorActivity
import com.alvato.vault.ui.common.controller.HideAppActivity
import com.alvato.vault.ui.common.controller.LauncherActivity
import com.alvato.vault.ui.lock.controller.VerifyActivity
import com.alvato.vault.ui.main.controller.AdvanceActivity
import com.alvato.vault.ui.main.controller.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** Jobs 5 and 6: the disguise tools, hiding the launcher icon (job 4, re-lock, is in RelockTest). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class DisguiseTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The app's launcher entries (class names, aliases as named in the manifest). */
    private fun launcherEntries(category: String = Intent.CATEGORY_LAUNCHER): List<String> =
        app.packageManager.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(app.packageName), 0)
            .map { it.activityInfo.name }

    private fun advancedHub(main: MainActivity): AdvanceActivity {
        shadowOf(main).clickMenuItem(R.id.menu_advance)
        return next(main) as AdvanceActivity
    }

    /** Holds a finger on the middle of [view] for a second, as a user holds a logo. */
    private fun hold(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
            at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
    }

    /** The controller that drives [activity]'s lifecycle (the one its test helper built it with). */
    private fun controller(activity: Activity) = ReflectionHelpers.getField<ActivityController<*>>(shadowOf(activity), "controller")

    private fun startedName(from: Activity): String? = (shadowOf(from).nextStartedActivity
        ?: shadowOf(app).nextStartedActivity)?.component?.className

    @Test
    fun aChosenDisguiseIsTheOnlyLauncherEntryItsToolWorksAndHoldingItsLogoLeadsToTheVault() {
        val advance = advancedHub(setUpVault())
        tap(find(advance.window.decorView, R.id.advanceItemTwo))
        val secdoor = next(advance) as SecdoorActivity
        tap(find(secdoor.window.decorView, R.id.cateItem1))

        val guideRequest = shadowOf(secdoor).nextStartedActivityForResult
        val guide = open(guideRequest.intent) as FragmentActivity
        hold(find(guide.window.decorView, R.id.itemIcon))
        val confirm = shownDialog(guide).dialog!!.window!!.decorView
        byText(confirm, guide.getString(R.string.dismissable_confirm_positive)).performClick()
        // The guide has finished; the system destroys it, which ends its repeating hint animation.
        controller(guide).pause().stop().destroy()
        shadowOf(secdoor).receiveResult(guideRequest.intent, shadowOf(guide).resultCode, shadowOf(guide).resultIntent)
        val notice = shadowOf(secdoor).nextStartedActivityForResult
        shadowOf(secdoor).receiveResult(notice.intent, Activity.RESULT_OK, null)
        assertEquals(listOf("com.alvato.vault.calculator"), launcherEntries())

        val entry = app.packageManager.resolveActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0)!!
        val calculator = open(Intent(Intent.ACTION_MAIN).setClassName(app, entry.activityInfo.targetActivity))
        val root = calculator.window.decorView
        for (key in listOf("1", "2", "×", "3", "+", "4")) tap(byText(root, key))
        assertEquals("= 40", root.findViewById<TextView>(R.id.text_row_14).text.toString())

        hold(find(root, R.id.logo_view))
        val lock = next(calculator) as VerifyActivity
        typePin(lock.window.decorView, "1234")
        follow<MainActivity>(lock)
    }

    @Test
    fun theHiddenIconLeavesAnEntryToTheLockAndComesBackAfterADroppedDisguise() {
        val main = setUpVault()
        ToolAliasController.selectTool(app, "com.alvato.vault.boost")
        ToolAliasController.enableTools(app)
        val advance = advancedHub(main)
        // The hub shows this item up to Android 9 only; its tap is what a user there does.
        advance.findViewById<View>(R.id.advanceItemFour).performClick()
        val hide = next(advance) as HideAppActivity
        val switch = find(hide.window.decorView, R.id.switchView)

        tap(switch)
        assertEquals(emptyList<String>(), launcherEntries())
        val inlet = launcherEntries(Intent.CATEGORY_INFO).single()
        open(Intent(Intent.ACTION_MAIN).setClassName(app, inlet))
        assertEquals(VerifyActivity::class.java.name, startedName(hide))

        tap(switch)
        assertEquals(listOf(LauncherActivity::class.java.name), launcherEntries())
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, inlet)))
    }
}
