/*
 * Shows the app data entries that the caller handed over and logs a page view on creation. On
 * confirm, it forwards the selected datum paths to CleanFlowActivity in this package with request
 * code 16.
 */
package com.alvato.vault.ui.clean.controller.open

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.ui.clean.controller.AppDatumsBaseActivity
import app.analytics.AnalyticsHelper as Analytics
import model.AppDatumDescriptor

class AppDatumsActivity : AppDatumsBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Analytics.logEvent(this, "clean_app_datums2_pv")
    }

    override fun onConfirmSelection() {
        val paths = listModel().selectedDatumPaths()
        CleanFlowActivity.startWithPaths(this, 16, paths)
    }

    companion object {
        fun startWithFiles(act: Activity, requestCode: Int, files: List<AppDatumDescriptor>) {
            // The file list does not travel inside the Intent. It is stored on the GlobalApp
            // instance under the EXTRA_FILES key before the activity is started, so the receiving
            // side must read that same key.
            GlobalApp.instance().putValue("EXTRA_FILES", files)

            val intent = Intent(act, AppDatumsActivity::class.java)
            act.startActivityForResult(intent, requestCode)
        }
    }
}
