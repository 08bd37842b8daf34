/*
 * Boost flow used when a password is needed. Implementing ProtectedPage makes AppObserver show
 * password verification whenever the app resumes with this screen on top. Otherwise it only logs a
 * page view over BoostFlowBaseActivity.
 */
package com.alvato.vault.ui.boost.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.analytics.AnalyticsHelper as Analytics
import app.base.AlbumEventListener as ProtectedPage

/**
 * 需要密码时的加速清理流程
 */
class SBoostFlowActivity: BoostFlowBaseActivity(), ProtectedPage {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackPageView()
    }

    private fun trackPageView() {
        Analytics.logEvent(this, "boost_in_flow_pv")
    }

    companion object launcher {

        fun start(context: Context) {
            Intent(context, SBoostFlowActivity::class.java).also {
                context.startActivity(it)
            }
        }

    }
}
