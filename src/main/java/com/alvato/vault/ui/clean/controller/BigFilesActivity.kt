/*
 * Big-files screen over BigFilesBaseActivity; as a ProtectedPage it gets verification when the app
 * resumes on it.
 */
package com.alvato.vault.ui.clean.controller

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.analytics.AnalyticsHelper as Analytics
import app.base.AlbumEventListener as ProtectedPage

class BigFilesActivity: BigFilesBaseActivity(), ProtectedPage {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.logEvent(this, "clean_big_files_pv")
    }

    override fun startCleanFlow() {
        // The base decides when cleaning starts; this override forwards the selected paths to
        // CleanFlowActivity with request code 0x10.
        val paths = viewModel.getSelectedPaths()
        CleanFlowActivity.startForResult(this, 0x10, paths)
    }

    companion object launcher {

        fun startForResult(activity: Activity, requestCode: Int) {
            Intent(activity, BigFilesActivity::class.java).also {
                activity.startActivityForResult(it, requestCode)
            }
        }
    }
}
