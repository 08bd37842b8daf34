/*
 * Process-wide lifecycle observer that GlobalApp adds to ProcessLifecycleOwner. On resume it
 * decides whether the user must verify again, checking in order: the app is unlocked, an activity
 * is current, offline mode is not active, and what kind of page is showing. On start and stop it
 * notifies the sync and BeltaTo services and broadcasts the move to the background, and stop may
 * open the offline window.
 */
package com.alvato.vault.app

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.billing.AppHelper
import app.cloud.CloudSyncService
import app.ext.isLockActivity as isProtectedPage
import app.beltato.BeltaToService
import app.launcher.ToolAliasController
import app.prefs.AppBroadcasts
import app.prefs.AppSettings
import com.alvato.vault.ui.lock.controller.VerifyActivity
import app.log.Logger2

class AppLifecycleObserver : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        Logger2.instance.info(tag, "Lifecycle.Event.ON_CREATE")
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        val logger = Logger2.instance
        logger.debug(tag, "Lifecycle.Event.ON_RESUME")
        // Until the app reaches its unlocked state no verification flow is started.
        if (!AppHelper.isUnlockedState()) {
            // 还在初始化中
            logger.info(tag, "App Not Initialize")
            return
        }

        // With no tracked activity there is no page to protect, so nothing happens.
        val currentActivity = GlobalApp.instance.currentActivity ?: return
        // The offline window opened by GlobalApp before external launches makes a return within it
        // skip every check below.
        if (GlobalApp.instance.isOfflineMode) {
            // 离线模式
            logger.info(tag, "Offline Mode")
            return
        }
        val appId = AppSettings.getSecdoorApp()

        // 显示的是校验 Activity，重新拉起指纹
        if (currentActivity is VerifyActivity) {
            logger.info(tag, "Verify Shown")

            currentActivity.restartFingerprint()
            ToolAliasController.launchTool(currentActivity, appId, false, false)
            return
        }

        if (currentActivity.isProtectedPage()) {
            // 显示的是敏感 Activity, 直接弹出指纹校验
            logger.info(tag, "ProtectPage Shown")

            // A non-empty app id sends verification through ToolAliasController; only an empty id
            // falls back to starting VerifyActivity.
            if (appId.isNotEmpty()) {
                ToolAliasController.launchTool(currentActivity, appId, true, false)
                return
            }

            VerifyActivity.start(currentActivity)
        } else {
            logger.info(tag, "PublicPage Shown")
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Logger2.instance.info(tag, "Lifecycle.Event.ON_START")

        CloudSyncService.instance.onPrepare()
        BeltaToService.instance.onCancel()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Logger2.instance.info(tag, "Lifecycle.Event.ON_STOP")

        AppBroadcasts.sendAppEnterBackground()
        // With the short-exit setting on, going to the background opens the 30-second offline
        // window, so a quick return is not asked to verify.
        if (AppSettings.isShortExit()) {
            GlobalApp.instance.enterOfflineMode()
        } else {
            if (!GlobalApp.instance.isOfflineMode) {
                GlobalApp.instance.exitOfflineMode()
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        Logger2.instance.info(tag, "Lifecycle.Event.ON_PAUSE")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        Logger2.instance.info(tag, "Lifecycle.Event.ON_DESTROY")
    }

    companion object {
        private val tag: String get() = "AppObserver"
    }
}
