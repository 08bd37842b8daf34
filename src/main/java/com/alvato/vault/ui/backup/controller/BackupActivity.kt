/*
 * Shows the backup and restore entry screen. Both tips name the backup file and highlight that
 * name, and the two rows start a backup or a revert job after a confirm dialog. Storage permission
 * is requested on create and again after each storage denial. Each action checks storage access
 * first and requests it again, instead of going ahead, when it is missing. A revert starts only
 * when backup storage exists; otherwise a toast is shown.
 */
package com.alvato.vault.ui.backup.controller

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import app.analytics.AnalyticsHelper
import app.revert.BackupConfigHelper
import app.base.BaseActivity2
import com.safedk.android.utils.Logger
import app.ui.binding.ToolbarLayoutBinding
import app.prefs.DialogFactory
import app.prefs.PermissionHelper as PermissionRequester
import app.util.applyBottomInsetPadding
import app.util.getColorCompat
import app.util.showToastResId as showToast
import app.media3.PermissionHelper
import app.resources.ColorRes
import app.resources.StringIds
import app.storage.paths.VaultPaths

/// 备份主界面
class BackupActivity : BaseActivity2() {
    private lateinit var vb: ToolbarLayoutBinding

    /**
     * Returns fullText unchanged when echoText is absent; otherwise it colours and bolds only the
     * first occurrence. For example, fullText "Saved to\nvault.bak" with echoText "vault.bak"
     * gives index 9 and endIndex 18.
     */
    private fun highlightEcho(fullText: String, echoText: String): CharSequence {
        val index = fullText.indexOf(echoText)
        if (index < 0) return fullText

        val endIndex = index + echoText.length
        val spannable = SpannableString(fullText)

        // highlight the echo text
        spannable.setSpan(
            ForegroundColorSpan(getColorCompat(ColorRes.highlight)),
            index,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // bold the echo text
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            index,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "backup_pv")
    }

    private fun requestPermission() {
        // The first callback does nothing; the second finishes the activity, so the screen closes
        // when the requester takes that path.
        PermissionRequester.requestStoragePermissions(this, {}, {
            finish()
        })
    }

    private fun bindViews() {
        vb.layoutOne.applyBottomInsetPadding()

        val fileName = VaultPaths.getBackupFileName()
        // The name is passed with a leading newline so it sits on its own line, and highlightEcho
        // then finds the bare name inside the formatted text.
        val text0 = getString(StringIds.backupTip, "\n${fileName}")
        vb.textOne.text = highlightEcho(text0, fileName)
        val text1 = getString(StringIds.revertTip, "\n${fileName}")
        vb.textTwo.text = highlightEcho(text1, fileName)

        vb.layoutTwo.setOnClickListener {
            startBackup()
        }

        vb.layoutThree.setOnClickListener {
            startRevert()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(vb.toolbar)
        vb.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun startBackup() {
        if (!PermissionHelper.hasStorageAccess(this)) {
            requestPermission()
            return
        }

        // The job screen opens only from the dialog's callback, after the user confirms the
        // warning.
        DialogFactory.showDeleteWarning(this, supportFragmentManager) {
            BackupJobActivity.start(this)
        }
    }

    private fun startRevert() {
        if (!PermissionHelper.hasStorageAccess(this)) {
            requestPermission()
            return
        }

        DialogFactory.showPrimaryConfirm(this, supportFragmentManager) {
            // Checked inside the confirm callback, so the result reflects storage at the moment
            // the user confirms.
            if (BackupConfigHelper.hasBackupStorage()) {
                RevertJobActivity.start(this)
            } else {
                showToast(StringIds.noBackupFound)
            }
        }
    }

    override fun onManageStorageDenied() {
        super.onManageStorageDenied()

        // Permission is requested again when all-files access is still missing on return from
        // the settings screen, and in onCreate.
        requestPermission()
    }

    override fun onStorageDenied() {
        super.onStorageDenied()
        requestPermission()
    }

    override fun onStorageGranted() {
        super.onStorageGranted()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        vb = ToolbarLayoutBinding.inflate(layoutInflater)
        setContentView(vb.root)

        setupToolbar()
        bindViews()

        // Requested right away, so the user is prompted before either row is used.
        requestPermission()

        trackPageView()
    }

    override fun onManageStorageGranted() {
        super.onManageStorageGranted()
    }

    override fun onAuthFailed() {
        super.onAuthFailed()
        finish()
    }

    companion object {
        fun start(context: Context) {
            safedkStartActivity(context, Intent(context, BackupActivity::class.java))
        }

        /// logs the call before starting the activity
        fun safedkStartActivity(context: Context, intent: Intent?) {
            // Logs a fixed marker first; a null intent returns after the log without starting
            // anything.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) return
            context.startActivity(intent)
        }
    }
}
