/*
 * Shows app files for cleaning and passes the selected ones to CleanFlowActivity, handing lists
 * over through a value stored on GlobalApp under EXTRA_FILES rather than in the intent.
 */
package com.alvato.vault.ui.clean.controller

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alvato.vault.app.GlobalApp
import app.analytics.AnalyticsHelper
import app.base.AlbumEventListener
import app.cleaner.FileItem as AppDatum

class AppDatumsActivity : BaseCleanActivity(), AlbumEventListener {
    companion object {
        fun start(activity: Activity, requestCode: Int, list: MutableList<AppDatum>) {
            GlobalApp.instance.putValue("EXTRA_FILES", list)

            activity.startActivityForResult(Intent(activity, AppDatumsActivity::class.java), requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.logEvent(this, "clean_app_datums_pv")
    }

    override fun performClean() {
        // CleanFlowActivity.start stores this selection under the same EXTRA_FILES key, replacing
        // the list this screen was started with; 16 is the request code.
        val list = adapter.getSelectedFiles()
        CleanFlowActivity.start(this, 16, list)
    }
}
