/*
 * Shows an advanced-options screen whose entries each open another feature screen. onCreate
 * inflates the binding, then sets up the toolbar and entries, then logs a page view. Two entries
 * are shown only under a condition: hide-app depends on the Android version, and cloud sync
 * depends on a feature flag. A single click handler picks the screen to open by comparing view
 * references. The ghost entry starts its screen with request code 17, and onActivityResult checks
 * that same code to turn the decoy on.
 */
package com.alvato.vault.ui.main.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.alvato.vault.ui.backup.controller.BackupActivity
import com.alvato.vault.ui.breakin.controller.BreakinActivity
import com.alvato.vault.ui.cloud.controller.CloudSyncActivity
import com.alvato.vault.ui.common.controller.HideAppActivity
import com.alvato.vault.ui.ghost.controller.GhostPatternActivity as GhostPasswordActivity
import com.alvato.vault.ui.secdoor.controller.SecdoorActivity
import com.alvato.vault.ui.trash.controller.TrashActivity
import app.base.ActivityHelper
import app.base.AlbumEventListener
import app.base.BaseActivity
import app.billing.AppHelper
import app.prefs.AppSettings
import app.analytics.AnalyticsHelper
import app.ui.binding.ScrollScreenBinding
import app.util.applyBottomInsetPadding as applyInsets

class AdvanceActivity : BaseActivity(), AlbumEventListener, View.OnClickListener {
    /**
     * Assigned in onCreate before anything else reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vb: ScrollScreenBinding

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, AdvanceActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "advance_pv")
    }

    private fun initViews() {
        vb.scrollView.applyInsets()

        binding@ run {}
        // Build.VERSION_CODES.P is API 28, so the hide-app entry shows on Android 9 and lower; on
        // API 29 it is gone, and its listener below can never be tapped.
        vb.headerBinding.itvHideApp.isVisible =
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                true
            } else {
                false
            }
        // The flag is read once here, so a later change takes effect only when the activity is
        // created again.
        vb.headerBinding.itvCloudSync.isVisible =
            if (!AppHelper.isFeatureEnabled) {
                false
            } else {
                true
            }

        // All seven entries share this activity as their listener, so onClick must tell them apart
        // by which view was tapped.
        vb.headerBinding.itvBreakin.setOnClickListener(this)
        vb.headerBinding.itvSecdoor.setOnClickListener(this)
        vb.headerBinding.itvGhost.setOnClickListener(this)
        vb.headerBinding.itvHideApp.setOnClickListener(this)
        vb.headerBinding.itvCloudSync.setOnClickListener(this)
        vb.headerBinding.itvBackup.setOnClickListener(this)
        vb.headerBinding.itvTrash.setOnClickListener(this)
    }

    private fun initToolbar() {
        setSupportActionBar(vb.toolbar)
        vb.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun isLockScreen(): Boolean {
        return ActivityHelper.isLockScreen(this)
    }

    override fun onClick(v: View) {
        // The branches compare against the binding's own view objects, so a view not listed here
        // is tapped with no effect.
        when (v) {
            vb.headerBinding.itvBreakin -> {
                BreakinActivity.start(this)
            }

            vb.headerBinding.itvSecdoor -> {
                SecdoorActivity.start(this)
            }

            vb.headerBinding.itvGhost -> {
                // The 17 passed here must match the code checked in onActivityResult; if only one
                // changes, a saved decoy pattern never switches the decoy on.
                GhostPasswordActivity.Launcher.start(this, 17)
            }

            vb.headerBinding.itvHideApp -> {
                HideAppActivity.start(this)
            }

            vb.headerBinding.itvCloudSync -> {
                CloudSyncActivity.start(this)
            }

            vb.headerBinding.itvBackup -> {
                BackupActivity.start(this)
            }

            vb.headerBinding.itvTrash -> {
                TrashActivity.launch(this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The decoy pattern saved (request 17) turns the decoy on for the lock.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            AppSettings.setFakePatternOn(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate before initToolbar and initViews, because both read vb.
        vb = ScrollScreenBinding.inflate(layoutInflater)
        setContentView(vb.root)

        initToolbar()
        initViews()
        // Runs on every onCreate, so a recreated activity, such as after rotation, logs the view
        // again.
        trackPageView()
    }

}
