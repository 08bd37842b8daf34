package com.alvato.vault.receiver

import android.app.admin.DeviceAdminReceiver

/**
 * The app's device-admin component: AppHelper requests, checks and removes admin rights for it.
 */
class AppDeviceAdminReceiver : DeviceAdminReceiver()
