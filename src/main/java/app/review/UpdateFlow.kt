/*
 * Drives Play in-app updates for the held activity. startUpdateFlow reads a mode from
 * AppUpdateConfig, registers this object for install state changes and fetches AppUpdateInfo;
 * handleUpdate then either installs an already downloaded update or starts the update flow with
 * request code 1001. stopUpdateFlow clears the listening flag and unregisters.
 * resumeImmediateUpdate acts only while listening and only restarts an update already in progress.
 * When a download finishes, onStateUpdate completes the install.
 */
package app.review

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import app.analytics.AnalyticsHelper
import app.config.AppUpdateConfig.INSTANCE as AppUpdateConfig
import app.log.Logger2

/**
 * 应用内升级流程
 */
class UpdateFlow(private val activity: Activity) : InstallStateUpdatedListener {
    private val appUpdateManager: AppUpdateManager by lazy { createAppUpdateManager() }
    private var listening: Boolean = false
    /**
     * Stays FLEXIBLE until startUpdateFlow sets it from the configured mode.
     */
    private var updateMode: Int = AppUpdateType.FLEXIBLE

    fun startUpdateFlow() {
        val updateMode = AppUpdateConfig.getUpdateMode()
        // Mode 0 returns before anything is registered or requested, so listening stays false and
        // resumeImmediateUpdate does nothing.
        if (updateMode == 0) {
            return
        }
        Logger2.d("AppUpdateFlow", "startAppUpdateFlow")
        this.listening = true
        // Only 2 maps to IMMEDIATE; for example 1 or 3 gives FLEXIBLE.
        this.updateMode =
            if (updateMode == 2) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE
        // Registering before the info request means install state changes of a flexible download
        // reach onStateUpdate.
        this.appUpdateManager.registerListener(this)
        val appUpdateInfoTask = this.appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { checkUpdateInfo(this, it) }
            .addOnFailureListener { logFailure(it) }
    }

    fun stopUpdateFlow() {
        this.listening = false
        this.appUpdateManager.unregisterListener(this)
    }

    fun resumeImmediateUpdate() {
        // Does nothing unless startUpdateFlow ran with a nonzero mode and stopUpdateFlow has not
        // been called since.
        if (!this.listening) return
        val appUpdateInfoTask = this.appUpdateManager.appUpdateInfo
        // No failure listener is attached here, so a failed info request is ignored.
        appUpdateInfoTask.addOnSuccessListener { startImmediateUpdate(this, it) }
    }

    override fun onStateUpdate(state: InstallState) {
        Logger2.d("AppUpdateFlow", "onStateUpdate")
        // Only the DOWNLOADED status acts; other statuses are just logged.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            Logger2.d("AppUpdateFlow", "onStateUpdate downloaded")
            val appUpdateManager = AppUpdateManagerFactory.create(activity)
            appUpdateManager.completeUpdate()
        }
    }

    // region private
    /**
     * 检测升级信息
     */
    private fun checkUpdateInfo(self: UpdateFlow, info: AppUpdateInfo) {
        self.handleUpdate(info, self.updateMode)
    }

    /**
     * 立即开始升级
     */
    private fun startImmediateUpdate(self: UpdateFlow, info: AppUpdateInfo) {
        // Restarts the flow only for an update the app already started, using the mode stored by
        // startUpdateFlow.
        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            self.appUpdateManager.startUpdateFlowForResult(
                info,
                self.activity,
                AppUpdateOptions.newBuilder(self.updateMode).build(),
                1001
            )
        }
    }

    private fun logFailure(e: Exception) {
        e.printStackTrace()
    }

    /**
     * 处理升级信息
     */
    private fun handleUpdate(info: AppUpdateInfo, updateMode: Int) {
        // A download already on the device is installed right away and no new update flow is
        // started.
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            Logger2.d("AppUpdateFlow", "Downloaded")
            this.appUpdateManager.completeUpdate()
            return
        }
        val updateAvailability = info.updateAvailability()
        Logger2.d("AppUpdateFlow", "Availability:$updateAvailability")
        // Any other availability, such as no update available, falls to the empty branch and does
        // nothing.
        when (updateAvailability) {
            UpdateAvailability.UPDATE_AVAILABLE -> {
                this.appUpdateManager.startUpdateFlowForResult(
                    info,
                    this.activity,
                    AppUpdateOptions.newBuilder(updateMode).build(),
                    1001
                )
                // The analytics event is logged after the start request is made, not after the
                // user accepts it.
                AnalyticsHelper.logEvent(activity, "app_update_available")
            }

            UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                this.appUpdateManager.startUpdateFlowForResult(
                    info,
                    this.activity,
                    AppUpdateOptions.newBuilder(updateMode).build(),
                    1001
                )
                AnalyticsHelper.logEvent(activity, "app_update_progress")
            }

            else -> {}
        }
    }

    /**
     * 创建 AppUpdateManager，延迟加载
     */
    private fun createAppUpdateManager(): AppUpdateManager {
        return AppUpdateManagerFactory.create(activity)
    }
    // endregion private

    companion object
}
