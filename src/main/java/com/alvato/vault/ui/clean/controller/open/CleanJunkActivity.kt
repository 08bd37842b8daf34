/*
 * Logs a page view on creation. After the base class handles a confirmed junk selection, it sends
 * the selected junk paths to a CleanFlowActivity with request code 16. One launcher starts it
 * plainly from any Context, and the other starts it for a result from an Activity.
 */
package com.alvato.vault.ui.clean.controller.open

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alvato.vault.ui.clean.controller.CleanJunkBaseActivity
import app.analytics.AnalyticsHelper as Analytics

class CleanJunkActivity : CleanJunkBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Analytics.logEvent(this, "clean_junk2_pv")
    }

    override fun onConfirmJunkSelection() {
        super.onConfirmJunkSelection()

        val paths = junkModel().selectedJunkPaths()
        // This is the CleanFlowActivity of the parent controller package, not the class of the
        // same name in this package.
        com.alvato.vault.ui.clean.controller.CleanFlowActivity.startWithPaths(this, 16, paths)
    }

    companion object {
        fun startFromContext(act: Context, isNewTask: Boolean = false) {
            val intent = Intent(act, CleanJunkActivity::class.java)
            // A Context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            // The default false suits callers that are activities.
            if (isNewTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            act.startActivity(intent)
        }

        fun startForResult(act: Activity, requestCode: Int) {
            val intent = Intent(act, CleanJunkActivity::class.java)
            act.startActivityForResult(intent, requestCode)
        }
    }
}
