/*
 * Boost flow used when no password is needed; it adds only a page-view event to
 * BoostFlowBaseActivity. It does not implement ProtectedPage, so AppObserver leaves it unverified
 * when the app resumes on it.
 */
package com.alvato.vault.ui.boost.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.analytics.AnalyticsHelper as Analytics

/**
 * 不需要密码时的加速清理流程
 */
class RBoostFlowActivity: BoostFlowBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackPageView()
    }

    private fun trackPageView() {
        Analytics.logEvent(this, "boost_out_flow_pv")
    }

    companion object launcher {

        /**
         * Set newTask when context is not an activity, since Android requires
         * FLAG_ACTIVITY_NEW_TASK in that case.
         */
        fun start(context: Context, newTask: Boolean = false) {
            Intent(context, RBoostFlowActivity::class.java).apply {
                if (newTask) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }.also { context.startActivity(it) }
        }

        fun startForResult(activity: Activity, requestCode: Int) {
            Intent(activity, RBoostFlowActivity::class.java).also {
                activity.startActivityForResult(it, requestCode)
            }
        }
    }
}
