/*
 * Hosts a cleaning run under a toolbar: start stores the file list on GlobalApp under EXTRA_FILES
 * and launches for a result, then onCreate sets up ads and the toolbar and shows the
 * cleanController fragment. While that fragment reports isCleaning, back navigation asks for
 * confirmation. When finishClean runs, the container switches to the adHelper fragment.
 */
package com.alvato.vault.ui.clean.controller

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alvato.vault.app.GlobalApp
import app.analytics.AnalyticsHelper
import app.prefs.DialogFactory
import app.resources.ColorRes
import com.alvato.vault.R
import app.ui.binding.ContainerToolbarBinding
import app.util.getColorCompat

class CleanFlowActivity : BaseAdActivity() {
    private lateinit var vb: ContainerToolbarBinding

    companion object launcher {
        fun start(
            activity: Activity,
            requestCode: Int,
            files: List<*>,
            secretPage: Boolean = true
        ) {
            // secretPage defaults to true, so callers that omit it, such as AppDatumsActivity,
            // send true as EXTRA_SECRET_PAGE.
            GlobalApp.instance.putValue("EXTRA_FILES", files)

            val intent = Intent(activity, CleanFlowActivity::class.java).apply {
                putExtra("EXTRA_SECRET_PAGE", secretPage)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = ContainerToolbarBinding.inflate(layoutInflater)
        setContentView(vb.root)

        initAds()
        setupToolbar()
        initState()
        showContentFragment()
        trackPageView()
    }

    private fun setupToolbar() {
        setSupportActionBar(vb.toolbar)

        vb.toolbar.setTitleTextColor(getColorCompat(ColorRes.toolbarTitle))

        // Routing the toolbar's navigation button through onBackPressed gives it the same
        // confirmation while a clean runs.
        vb.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun initState() {
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "clean_flow_pv")
    }

    private fun showContentFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, cleanController)
        // commitAllowingStateLoss does not throw if the activity state was already saved, but then
        // the swap can be lost when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        // Ask for confirmation before leaving while a clean is in progress
        if (cleanController.isCleaning) {
            DialogFactory.showTitledDialog(this, supportFragmentManager, getString(R.string.res_stop_clean_files)) {
                cleanController.stopCleaning()
                // The lambda passed to the dialog stops the clean and then finishes, so while
                // cleaning the screen closes only once that lambda runs.
                finish()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun finishClean() {
        super.finishClean()

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, adHelper)
        fragmentTransaction.commitAllowingStateLoss()

        // Clearing the title leaves the toolbar blank above the adHelper content.
        vb.toolbar.title = null

        dismissLoading()
    }


}
