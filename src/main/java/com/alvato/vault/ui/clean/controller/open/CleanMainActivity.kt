/*
 * Hub screen: each open callback runs its base handler first and then launches one sub-screen for
 * a result with its own request code. The codes are junk 16, app data 17, big files 18, videos 19,
 * APKs 20 and hidden files 21. It logs a page view on creation.
 */
package com.alvato.vault.ui.clean.controller.open

import android.os.Bundle
import com.alvato.vault.ui.clean.controller.CleanMainBaseActivity
import app.analytics.AnalyticsHelper as Analytics

class CleanMainActivity : CleanMainBaseActivity() {
    companion object

    override fun onOpenAppDatums() {
        super.onOpenAppDatums()

        // The app data list is read from the clean model at the moment of the tap and passed along
        // with the launch.
        val files = cleanModel().appDatums()
        AppDatumsActivity.startWithFiles(this, 17, files)
    }

    override fun onOpenBigFiles() {
        super.onOpenBigFiles()

        BigFilesActivity.startForResult(this, 18)
    }

    override fun onOpenJunk() {
        super.onOpenJunk()

        CleanJunkActivity.startForResult(this, 16)
    }

    override fun onOpenHideFiles() {
        super.onOpenHideFiles()

        HideFilesActivity.startForResult(this, 21)
    }

    override fun onOpenVideos() {
        super.onOpenVideos()

        VideoListActivity.startForResult(this, 19)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Analytics.logEvent(this, "clean_main2_pv")
    }

    override fun onOpenApks() {
        super.onOpenApks()

        ApkListActivity.startForResult(this, 20)
    }

}
