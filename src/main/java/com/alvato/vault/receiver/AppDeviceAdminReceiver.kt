package com.alvato.vault.receiver

import android.app.admin.DeviceAdminReceiver
import android.content.Context
import android.content.Intent
import app.prefs.AppBroadcasts

/**
 * The app's device-admin component: AppHelper requests, checks and removes admin rights for it. The system's
 * answer goes on to the screens that show the switch (SettingsActivity, MainActivity).
 */
class AppDeviceAdminReceiver : DeviceAdminReceiver() {
    override fun onEnabled(context: Context, intent: Intent) {
        sendChanged(true)
    }

    override fun onDisabled(context: Context, intent: Intent) {
        sendChanged(false)
    }

    private fun sendChanged(active: Boolean) {
        AppBroadcasts.sendIntent(Intent("com.alvato.vault.ACTION_DEVICE_ADMIN_CHANGED").putExtra("EXTRA_VALUE", active))
    }
}
