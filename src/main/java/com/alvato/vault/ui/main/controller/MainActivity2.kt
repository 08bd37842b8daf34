/*
 * Drives the main screen's startup sequence. A device check leads either to the restore check or
 * to a permission dialog. The restore check loads stored media asynchronously and starts a restore
 * activity only when there is something to restore; that activity's result either ends in
 * onRestoreDone or loops back to the device check. Storage and auth callbacks re-enter the same
 * sequence, and on every onStart a break-in prompt may appear.
 */
package com.alvato.vault.ui.main.controller

import app.dialog2.CallbackDialogBase
import app.dialog2.GrantAccessDialog
import app.dialog2.LocationAccessDialog
import app.ads.AdManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity2
import app.billing.AppHelper
import app.breakin.BreakinLogStore
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.backup.controller.RestoreJobActivity
import com.alvato.vault.ui.breakin.controller.BreakinActivity
import app.dialog4.ConfirmDialogFragment
import dialog.BaseDialogFragment
import app.media3.ActivityIntents
import app.beltato.StorageHelper
import app.log.Logger2
import app.maintenance.CacheMaintenanceViewModel
import app.prefs.AppBroadcasts
import app.prefs.ConfigPrefs
import app.resources.StringIds
import app.review.UpdateFlow

abstract class MainActivity2 : BaseActivity2() {
    /**
     * Every broadcast is forwarded to onBroadcastReceived through handleBroadcast; onDestroy
     * unregisters this receiver.
     */
    protected val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleBroadcast(context, intent)
        }
    }
    /**
     * Built on first access and scoped to this activity by ViewModelProvider, so later reads
     * return the same CacheMaintenanceViewModel.
     */
    protected val viewModel by lazy {
        createViewModel()
    }
    protected val restoreHelper: UpdateFlow by lazy {
        createRestoreHelper()
    }

    protected open fun showPermissionRequest() {
        // Devices on API 30 (R) or later get GrantAccessDialog and older ones get
        // LocationAccessDialog; both are wired through the shared CallbackDialogBase callbacks
        // below.
        val dialog: CallbackDialogBase = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            GrantAccessDialog.create(this.supportFragmentManager)
        }
        else {
            LocationAccessDialog.create(this.supportFragmentManager)
        }
        // Positive closes the activity. Neutral opens the app settings page with request code
        // 6001, the action button runs checkStoragePermission and cancel runs
        // requestAllFilesAccess; each of these three first marks an external launch on GlobalApp.
        dialog.setPositiveCallback { finishScreen() }
        dialog.setNeutralCallback { requestFilePermission() }
        dialog.setActionCallback { openCloudSignIn() }
        dialog.setCancelCallback { openSettings() }
    }

    override fun onFirstResume() {
        super.onFirstResume()
        restoreHelper.startUpdateFlow()
    }

    override fun onResumeAgain() {
        super.onResumeAgain()
        restoreHelper.resumeImmediateUpdate()
    }

    protected open fun checkRestoreMedias() {
        // Once this flag is set, later checks skip loading media and finish at once.
        if (ConfigPrefs.realRestoreYet) {
            Logger2.debug("MainActivity", "checkRestoreMedias 1")
            onRestoreDone()
        }
        else {
            // The loading overlay is dismissed in handleMediaList when the async load delivers its
            // list.
            showLoading(getString(StringIds.checking_restore), false)
            StorageHelper.loadMediasAsync {
                handleMediaList(it)
            }
        }
    }

    protected open fun startRestoreJob(medias: List<SMedia>) {
        Logger2.debug("MainActivity", "checkRestoreMedias Size:" + medias.size)
        // An empty list means there is nothing to restore, so the flag is set to skip future
        // scans. A non-empty list goes to RestoreJobActivity under request code 18, and its result
        // returns through onActivityResult.
        if (medias.isEmpty()) {
            ConfigPrefs.setRealRestoreYet(true)
            onRestoreDone()
        }
        else {
            RestoreJobActivity.startForResult(this, 18, medias)
        }
    }

    /**
     * Hook that subclasses override to continue after the restore check; it is empty here.
     */
    protected open fun onRestoreDone() {
    }

    protected open fun onRestoreCheck() {
        checkRestoreMedias()
    }

    protected open fun ensurePermission() {
        // Supported devices go straight to the restore check; others see the permission dialog,
        // whose buttons lead back into the storage callbacks below.
        if (AppHelper.isDeviceSupported(this)) {
            onRestoreCheck()
        }
        else {
            showPermissionRequest()
        }
    }

    /**
     * Returns true only when the dialog was shown; a zero or negative unhandled count shows
     * nothing.
     */
    protected open fun showPendingPrompt(): Boolean {
        val count = BreakinLogStore.countUnhandled()
        if (count <= 0) {
            return false
        }
        else {
            val dialog = ConfirmDialogFragment.show(this.supportFragmentManager)
            dialog.setOnConfirmListener { openBreakinScreen() }
            // Dismissing the dialog sets every break-in entry's state to 1 through
            // BreakinLogStore.updateAllState.
            dialog.setDismissListener { onResultAction(it) }
            return true
        }
    }

    override fun onStorageDenied() {
        super.onStorageDenied()
        ensurePermission()
    }

    override fun onStorageGranted() {
        super.onStorageGranted()
        onRestoreCheck()
    }

    override fun onAuthFailed() {
        super.onAuthFailed()
        ensurePermission()
    }

    override fun onManageStorageDenied() {
        super.onManageStorageDenied()
        ensurePermission()
    }

    override fun onManageStorageGranted() {
        super.onManageStorageGranted()
        onRestoreCheck()
    }

    private fun finishScreen() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            17 -> {
                // For request 17 this only calls AdManager for slot C; the result code is not
                // checked.
                AdManager.canShowSlotC(this)
            }

            18 -> {
                // -1 is Activity.RESULT_OK. A successful restore ends the flow, and any other
                // result, such as a cancel, returns to ensurePermission and runs the check again.
                if (resultCode == -1) {
                    onRestoreDone()
                }
                else {
                    ensurePermission()
                }
            }

            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppBroadcasts.unregisterReceiver2(this.receiver)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only the first, so the break-in prompt can show again after the
        // user returns to the screen.
        this.showPendingPrompt()
    }

    private fun requestFilePermission() {
        GlobalApp.getInstance().markExternalLaunch()
        ActivityIntents.openAppSettings(this, 6001)
    }

    private fun openCloudSignIn() {
        GlobalApp.getInstance().markExternalLaunch()
        this.checkStoragePermission()
    }

    private fun openSettings() {
        GlobalApp.getInstance().markExternalLaunch()
        this.requestAllFilesAccess()
    }

    private fun handleBroadcast(context: Context, intent: Intent) {
        onBroadcastReceived(context, intent)
    }

    private fun openBreakinScreen() {
        BreakinActivity.start(this)
    }

    private fun onResultAction(dialog: BaseDialogFragment) {
        BreakinLogStore.updateAllState(1)
    }

    private fun createViewModel(): CacheMaintenanceViewModel = ViewModelProvider(this).get(CacheMaintenanceViewModel::class.java)

    private fun createRestoreHelper(): UpdateFlow = UpdateFlow(this)

    private fun handleMediaList(list: List<SMedia>) {
        // Dismisses the overlay shown by checkRestoreMedias before the restore job is decided.
        dismissLoading()
        startRestoreJob(list)
    }

    public companion object {
    }
}
