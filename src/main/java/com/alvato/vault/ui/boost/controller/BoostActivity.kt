/*
 * Boost screen: after optional window setup it inflates its layout, logs a page view and wires two
 * views. Tapping the boost button opens RBoostFlowActivity for result under request code 0x10, and
 * when that request comes back the gauge view is refreshed. The logo view's trigger is routed to
 * onSecdoorTriggered.
 */
package com.alvato.vault.ui.boost.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.analytics.AnalyticsHelper as Analytics
import app.base.BaseActivity
import com.alvato.vault.R
import com.alvato.vault.modules.secdoor.view.SecdoorLogoView
import com.alvato.vault.ui.boost.view.BoostGaugeView
import app.resources.ViewIds
import app.util.ResourceUtils

class BoostActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isFullScreen()) {
            ResourceUtils.setupWindow(this)
        }

        setContentView(R.layout.activity_boost)

        // Both calls come after setContentView because they need the inflated layout; bindViews
        // run before it would find no views.
        initEmptyState()
        bindViews()
        trackPageView()
    }

    private fun initEmptyState() {
    }

    private fun trackPageView() {
        Analytics.logEvent(this, "boost_pv")
    }

    private fun bindViews() {
        findViewById<TextView>(ViewIds.btnBoost).setOnClickListener {
            onFlowButtonClicked(it)
        }
        findViewById<SecdoorLogoView>(ViewIds.logoView).setOnTriggerListener {
            onSecdoorTriggered()
        }
    }

    private fun onFlowButtonClicked(v: View) {
        RBoostFlowActivity.launcher.startForResult(this, 0x10)
        Analytics.logEvent(this, "boost_pc")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The gauge refreshes for any result code, including a cancelled flow.
        if (requestCode == 0x10) {
            findViewById<BoostGaugeView>(ViewIds.gaugeView).refresh()
        }
    }

    companion object launcher {

        /**
         * Packs the two flags as boolean extras under EXTRA_GOTO_LOCK and EXTRA_GOTO_CORE.
         */
        fun start(context: Context, goToLock: Boolean, goToCore: Boolean) {
            Intent(context, BoostActivity::class.java).apply {
                putExtra("EXTRA_GOTO_LOCK", goToLock)
                putExtra("EXTRA_GOTO_CORE", goToCore)
            }.also { context.startActivity(it) }
        }
    }
}
