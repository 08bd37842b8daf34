/*
 * Shows a storage-usage screen: the ring, the percentage and the used/total text come from
 * StorageUtils.storageInfo at creation, and again whenever a clean-finish broadcast reaches the
 * receiver registered in onCreate. Tapping the frame opens CleanJunkActivity, and the logo view's
 * trigger leads to routeToEntry.
 */
package com.alvato.vault.ui.secdoor.controller

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsHelper
import app.base.GuideFlowListener
import app.base.NavigationHelper
import app.base.PageType
import app.media3.StorageUtils
import app.prefs.AppBroadcasts
import app.ui.base2.GuardedActivity
import app.ui.binding.SecdoorHomeBinding
import com.alvato.vault.ui.clean.controller.CleanJunkActivity

class BoosterActivity : GuardedActivity(), GuideFlowListener, View.OnClickListener {
    private lateinit var binding: SecdoorHomeBinding

    companion object {
        /**
         * The two flags travel as the EXTRA_GOTO_LOCK and EXTRA_GOTO_CORE booleans, and code in
         * this class does not read them back.
         */
        fun start(context: Context, gotoLock: Boolean, gotoCore: Boolean) {
            val intent = Intent(context, BoosterActivity::class.java)
            intent.putExtra("EXTRA_GOTO_LOCK", gotoLock)
            intent.putExtra("EXTRA_GOTO_CORE", gotoCore)
            context.startActivity(intent)
        }
    }

    override fun getScreenMode(): PageType = PageType.BROWSER

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SecdoorHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The binding must already be inflated, because every helper called here reads it; the
        // receiver is registered before the first refresh.
        setupListeners()
        registerCleanReceiver()
        refreshBattery()
        trackPageView()
    }

    override fun isGuidePage(): Boolean = NavigationHelper.isGuidePage(this)

    /**
     * When a clean-finish broadcast arrives, the storage readings are refreshed so the ring and
     * texts match the new usage.
     */
    override fun onBroadcastReceived(context: Context, intent: Intent) {
        super.onBroadcastReceived(context, intent)

        when (intent.action) {
            "com.alvato.vault.ACTION_CLEAN_FINISH" -> refreshBattery()
        }
    }

    /**
     * It reads storage usage, with usedPercent treated as a 0–100 value: 62.7 gives 0.627 to the
     * ring and "62%" to the subtitle, since toInt truncates.
     */
    private fun refreshBattery() {
        val storage = StorageUtils.storageInfo
        val usedPercent = storage.usedPercent
        binding.usageView.updatePercent(usedPercent * 0.01f)
        binding.subtitleText.text = usedPercent.toInt().toString() + "%"
        binding.titleText.text = storage.getUsedAndTotalText(this)
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "booster_pv")
    }

    private fun registerCleanReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.alvato.vault.ACTION_CLEAN_FINISH")
        // Registers the receiver from getScreenReceiver for the clean-finish action only, so no
        // other action reaches onBroadcastReceived through this filter.
        AppBroadcasts.registerReceiver2(getScreenReceiver(), filter)
    }

    private fun setupListeners() {
        // The trigger lambda forwards to onProgressDone, which just calls routeToEntry.
        binding.logoView.setOnTriggerListener { this.onProgressDone() }
        binding.frameLayout.setOnClickListener(this)
    }

    private fun onProgressDone() {
        routeToEntry()
    }

    /**
     * Only the frame view is handled, and it opens CleanJunkActivity with false as the second
     * argument; taps on other views do nothing.
     */
    override fun onClick(view: View) {
        when (view) {
            binding.frameLayout -> {
                CleanJunkActivity.launch(this, false)
            }
        }
    }
}
