/*
 * Base activity that routes on launch: onCreate reads two flags from the intent, and routeToEntry
 * combines them with the unlocked state to open the verify screen or the guide flow and then
 * finish. Back goes to the home screen. A broadcast receiver forwards to onBroadcastReceived and
 * is unregistered on destroy.
 */
package app.ui.base2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.billing.AppHelper
import app.media3.ActivityIntents
import app.prefs.AppBroadcasts
import com.alvato.vault.ui.lock.controller.VerifyActivity
import com.alvato.vault.ui.settings.controller.GuideFlowActivity

abstract class GuardedActivity : BaseActivity() {
    private var gotoLock = false
    private var gotoCore = false

    private val screenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            this@GuardedActivity.onBroadcastReceived(context, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readExtras()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppBroadcasts.unregisterReceiver2(screenReceiver)
    }

    /**
     * super is not called, so back never finishes this activity the default way.
     */
    override fun onBackPressed() {
        ActivityIntents.goToHome(this)
    }

    /**
     * Runs from onCreate right after super.onCreate; both flags default to true when the extras
     * are absent, as when the tool is opened from its launcher alias.
     */
    protected open fun readExtras() {
        gotoLock = intent.getBooleanExtra("EXTRA_GOTO_LOCK", true)
        gotoCore = intent.getBooleanExtra("EXTRA_GOTO_CORE", true)
    }

    protected open fun routeToEntry() {
        if (AppHelper.isUnlockedState()) {
            // When unlocked, the activity finishes even if gotoLock is false and nothing is
            // started.
            if (gotoLock) {
                VerifyActivity.start(this, gotoCore = gotoCore)

            }
            finish()
        } else {
            GuideFlowActivity.start(this)
            finish()
        }
    }

    protected fun getScreenReceiver(): BroadcastReceiver = screenReceiver
}
