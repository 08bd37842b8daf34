/*
 * Reacts to system broadcasts. A click on the foreground notification brings the user back into
 * the app, and the screen it opens depends on whether the current activity is a lock screen. A
 * close-system-dialogs broadcast tells GlobalApp whether home or recent apps was opened. The
 * battery and connectivity branches take no action, and the temperature that is read is discarded.
 */
package com.alvato.vault.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.BatteryManager
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.ui.common.controller.ComebackProActivity
import com.alvato.vault.ui.common.controller.ComebackPubActivity
import com.alvato.vault.ui.common.controller.LauncherActivity
import app.billing.AppHelper
import app.prefs.AppSettings
import app.launcher.ToolAliasController

/// 广播接收器，接受系统状态变动
class CoreReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_BATTERY_CHANGED -> {
                intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)
            }
            "com.alvato.vault.ACTION_CLICK_FOREGROUND_NOTIFICATION" -> {
                // The click is ignored when app hiding is on, when a tool alias is selected, or
                // when the app is already in the foreground.
                if (AppSettings.isHideAppOn()) return;
                if (ToolAliasController.hasSelectedTool()) return;
                if (GlobalApp.instance.isForeground) return;
                GlobalApp.instance.currentActivity?.let {
                    if (AppHelper.isLockActivity(it)) {
                        ComebackProActivity.start(context, true)
                    } else {
                        ComebackPubActivity.start(context, true)
                    }
                } ?: run {
                    // Reached when GlobalApp has no current activity.
                    LauncherActivity.start(context, true)
                }
            }
            Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
                // A missing reason becomes an empty string, which matches neither branch.
                val reason = intent.getStringExtra("reason") ?: ""
                if (reason == "homekey") {
                    GlobalApp.instance.onEnterHome()
                } else if (reason == "recentapps") {
                    GlobalApp.instance.onEnterRecentApps()
                }
            }
            ConnectivityManager.CONNECTIVITY_ACTION -> {
            }
        }
    }

    companion object
}
