/*
 * Settings screen that shows where backups are stored and starts either a backup or a revert.
 * bindDetails puts the backup path from DataStore into two description strings and wires the two
 * buttons. Backup asks for confirmation in a warning dialog and then opens BackupJobActivity.
 * Revert asks for confirmation and then opens RevertJobActivity only if BackupUtils.canRevert
 * allows it.
 */
package com.alvato.vault.ui.settings.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alvato.vault.R
import app.analytics.AnalyticsHelper as Analytics
import app.util.showToastResId
import app.resources.ViewIds
import app.prefs.DialogFactory
import app.base.BaseActivity2 as BaseJobActivity
import r2.BackupUtils
import y1.DataStore

class BackupActivity : BaseJobActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BackupActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backup)

        setupToolbar()
        bindDetails()
        trackPageView()
    }

    private fun trackPageView() {
        Analytics.logEvent(this, "backup_pv")
    }

    private fun bindDetails() {
        // The same path fills the format argument of both the backup and the revert description.
        val details = DataStore.getBackupPath()
        findViewById<TextView>(ViewIds.backupDetails).text =
            getString(R.string.data_backup_details, details)
        findViewById<TextView>(ViewIds.revertDetails).text =
            getString(R.string.data_revert_details, details)
        findViewById<LinearLayout>(ViewIds.backupButton).setOnClickListener {
            startBackupFlow()
        }
        findViewById<LinearLayout>(ViewIds.revertButton).setOnClickListener {
            startRevertFlow()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(ViewIds.toolbar))
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener {
            // Routes through onBackPressed rather than finish, so any back handling in the base
            // class also applies to the toolbar arrow.
            onBackPressed()
        }
    }

    private fun startBackupFlow() {
        DialogFactory.showDeleteWarning(this, supportFragmentManager) {
            BackupJobActivity.start(this)
        }
    }

    private fun startRevertFlow() {
        DialogFactory.showPrimaryConfirm(this, supportFragmentManager) {
            // The check runs when the user confirms, not when the screen opens. If reverting is
            // not possible, a toast explains this and no job screen opens.
            if (BackupUtils.canRevert()) {
                RevertJobActivity.start(this)
            } else {
                showToastResId(R.string.data_revert_fail_msg)
            }
        }
    }
}
