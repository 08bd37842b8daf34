/*
 * Reacts to lifecycle events of the owner it is registered with, mainly to guard protected
 * screens. On resume it marks the app as foregrounded. Then, once startup is initialized, a top
 * activity exists and offline mode is off, it re-shows password verification over VerifyActivity
 * or any ProtectedPage screen and leaves other screens alone. On stop it lets AutoLockHandler
 * record the stop and either locks at once or schedules a lock. On start it notifies the sync and
 * stats controllers.
 */
package com.alvato.vault.app

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.alvato.vault.ui.lock.controller.VerifyActivity
import lock.AppLockSettings
import lock.AutoLockHandler
import app.log.Logger2 as AppLogger
import app.base.AlbumEventListener as ProtectedPage
import startup.InitStateHolder
import stats.StatsController
import sync.SyncController
import verify.VerifyLauncher

class AppObserver: DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        AppLogger.debug("AppObserver", "Lifecycle.Event.ON_CREATE")
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        AppLogger.info("AppObserver", "Lifecycle.Event.ON_RESUME")

        // Runs before every early return below, so the foreground signal is sent even when no
        // verification follows.
        GlobalApp.instance().onForeground()
        if (!InitStateHolder.isInitialized()) {
            AppLogger.debug("AppObserver", "App Not Initialize")
            return
        }

        val topActivity = GlobalApp.instance().getTopActivity() ?: return
        if (GlobalApp.instance().isOfflineMode) {
            AppLogger.debug("AppObserver", "Offline Mode")
            return
        }

        val password = AppLockSettings.getPassword()
        // The verify screen is reset before it is shown again, with both flags false, unlike the
        // protected-page call below.
        if (topActivity is VerifyActivity) {
            AppLogger.debug("AppObserver", "Verify Shown")
            topActivity.resetVerify()
            VerifyLauncher.showVerify(topActivity, password, false, false)
        } else if(topActivity is ProtectedPage) {
            AppLogger.debug("AppObserver", "ProtectPage Shown")
            // A zero-length password skips showVerify and opens VerifyActivity directly.
            if (password.length > 0) {
                VerifyLauncher.showVerify(topActivity, password, true, false)
            } else {
                VerifyActivity.start(topActivity)
            }
        } else {
            AppLogger.debug("AppObserver", "PublicPage Shown")
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        AppLogger.debug("AppObserver", "Lifecycle.Event.ON_PAUSE")
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        AppLogger.debug("AppObserver", "Lifecycle.Event.ON_STOP")
        AutoLockHandler.onAppStop()

        // Immediate lock ignores offline mode, while the scheduled lock is skipped when offline.
        if (AppLockSettings.isImmediateLock()) {
            GlobalApp.instance().lockImmediately()
        } else {
            if (!GlobalApp.instance().isOfflineMode) {
                GlobalApp.instance().scheduleLock()
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        AppLogger.debug("AppObserver", "Lifecycle.Event.ON_START")

        SyncController.getInstance().onAppStart()
        StatsController.getInstance().onAppStart()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        AppLogger.debug("AppObserver", "Lifecycle.Event.ON_DESTROY")
    }

    companion object ObserverCompanion {

    }
}
