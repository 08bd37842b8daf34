/*
 * Logs a page-view event when created. Once the user confirms, it passes the paths selected in the
 * inherited list model to CleanFlowActivity in this package with request code 16. Callers open it
 * through startForResult.
 */
package com.alvato.vault.ui.clean.controller.open

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alvato.vault.ui.clean.controller.CleanBaseActivity
import app.analytics.AnalyticsHelper as Analytics

class ApkListActivity : CleanBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Analytics.logEvent(this, "clean_apks2_pv")
    }

    override fun onConfirmSelection() {
        val paths = listModel().selectedPaths()

        // The selected paths are forwarded exactly as the list model returns them, including an
        // empty list.
        CleanFlowActivity.startWithPaths(this, 16, paths)
    }

    companion object {
        fun startForResult(act: Activity, requestCode: Int) {
            val intent = Intent(act, ApkListActivity::class.java)

            act.startActivityForResult(intent, requestCode)
        }
    }
}
