package app.base2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.BaseFragment
import app.util.safeContext
import com.alvato.support.flavor.ads.core.BaseAdView
import com.alvato.vault.R
import com.alvato.vault.ui.clean.controller.CleanJunkActivity
import com.alvato.vault.ui.cloud.controller.CloudSyncActivity
import com.alvato.vault.ui.settings.controller.SecuritySettingsActivity

/**
 * Base of the result page shown after an action: hooks for setup, pause and a loaded ad, the
 * shortcuts the page offers, and a receiver that closes the page once another result page shows.
 */
abstract class VaultBaseFragment : BaseFragment() {
    /**
     * Sent with this page's show broadcast, so the page can tell its own from another one's.
     */
    protected val receiverTag: Long = System.nanoTime()

    private var resultReceiver: BroadcastReceiver? = null

    protected open fun onSetupHook() {}

    protected open fun onPauseHook() {}

    protected open fun onAdViewLoaded(adView: BaseAdView) {}

    protected fun randomGreeting(): String {
        val greetings = safeContext.resources.getStringArray(R.array.hiboard_greetings)
        return greetings.random()
    }

    /**
     * Vault shortcuts are offered only when the host was opened as a secret page.
     */
    protected fun isHostEligible(): Boolean {
        return activity?.intent?.getBooleanExtra("EXTRA_SECRET_PAGE", false) ?: false
    }

    protected fun onHostRefresh() {
        CleanJunkActivity.launch(safeContext, isHostEligible())
    }

    protected fun openCloudSync() {
        CloudSyncActivity.start(safeContext, true)
    }

    protected fun openSecuritySettings() {
        SecuritySettingsActivity.start(safeContext)
    }

    protected fun hideHostOverlay() {
        activity?.finish()
    }

    protected fun registerResultReceiver() {
        if (resultReceiver != null) return
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.getLongExtra("EXTRA_TAG", 0L) != receiverTag) {
                    hideHostOverlay()
                }
            }
        }
        resultReceiver = receiver
        LocalBroadcastManager.getInstance(safeContext)
            .registerReceiver(receiver, IntentFilter("com.alvato.vault.ACTION_HIBOARD_RESULT_SHOW"))
    }

    override fun onDestroy() {
        super.onDestroy()
        resultReceiver?.let { LocalBroadcastManager.getInstance(safeContext).unregisterReceiver(it) }
        resultReceiver = null
    }
}
