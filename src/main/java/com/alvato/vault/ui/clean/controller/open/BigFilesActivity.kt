/*
 * Logs a page view on creation. When the selection is confirmed, it hands the selected paths to a
 * CleanFlowActivity with request code 16. startForResult opens this screen so the caller gets a
 * result back.
 */
package com.alvato.vault.ui.clean.controller.open

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alvato.vault.ui.clean.controller.BigFilesBaseActivity
import app.analytics.AnalyticsHelper as Analytics

class BigFilesActivity : BigFilesBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Analytics.logEvent(this, "clean_big_files2_pv")
    }

    override fun onConfirmSelection() {
        val paths = listModel().selectedPaths()

        // This fully qualified name points to the CleanFlowActivity in the parent controller
        // package, not the class of the same name declared alongside this one.
        com.alvato.vault.ui.clean.controller.CleanFlowActivity.startWithPaths(this, 16, paths)
    }

    companion object {

        fun startForResult(act: Activity, requestCode: Int) {
            val intent = Intent(act, BigFilesActivity::class.java)

            act.startActivityForResult(intent, requestCode)
        }
    }
}
