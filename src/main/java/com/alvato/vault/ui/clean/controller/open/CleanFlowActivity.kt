/*
 * Entry point into the cleaning flow. startWithPaths stores the chosen paths app-wide and then
 * starts this activity for a result. Once created, the activity logs a page view.
 */
package com.alvato.vault.ui.clean.controller.open

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.ui.clean.controller.CleanFlowBaseActivity
import app.analytics.AnalyticsHelper as Analytics

class CleanFlowActivity : CleanFlowBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Analytics.logEvent(this, "clean_flow2_pv")
    }

    companion object {
        fun startWithPaths(act: Activity, requestCode: Int, paths: List<String>) {
            // The paths go onto the GlobalApp instance under EXTRA_PATHS before the Intent is
            // sent, not into the Intent itself.
            GlobalApp.instance().putValue("EXTRA_PATHS", paths)

            val intent = Intent(act, CleanFlowActivity::class.java)
            act.startActivityForResult(intent, requestCode)
        }
    }
}
