/*
 * Entry screen that logs a page view and turns each clean hook from its base class into a
 * launch-for-result of another screen. Each override calls super first, then starts its screen
 * with its own request code: 16 opens the junk screen, 17 app data, 18 type 16, 19 type 17, 20
 * type 18 and 21 type 19.
 */
package com.alvato.vault.ui.clean.controller

import app.analytics.AnalyticsHelper
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.base.ActivityHelper
import app.base.AlbumEventListener

class CleanMainActivity : CleanBaseActivity(), AlbumEventListener {

    companion object {
        fun launch(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, CleanMainActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun isLockScreen(): Boolean =
        ActivityHelper.isLockScreen(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticsHelper.logEvent(this, "clean_main_pv")
    }

    override fun onApkCleanHook() {
        super.onApkCleanHook()
        // The request code and the type differ here: code 20 opens type 18, the CleanItemsFragment
        // list.
        CleanKindActivity.launchType18(this, 20)
    }

    override fun onAppDatumsCleanHook() {
        super.onAppDatumsCleanHook()
        // Passes the view model's items, or an empty list when there are none.
        AppDatumsActivity.start(this, 17, viewModel.itemsOrEmpty())
    }

    override fun onBigFilesCleanHook() {
        super.onBigFilesCleanHook()
        CleanKindActivity.launchType16(this, 18)
    }

    override fun onStartClean() {
        super.onStartClean()
        // secretPage is left at its default of true, and the SecretPageHelper extras are not
        // added.
        CleanJunkActivity.launchForResult(this, 16)
    }

    override fun onHideFilesCleanHook() {
        super.onHideFilesCleanHook()
        CleanKindActivity.launchType19(this, 21)
    }

    override fun onVideoCleanHook() {
        super.onVideoCleanHook()
        CleanKindActivity.launchType17(this, 19)
    }
}
