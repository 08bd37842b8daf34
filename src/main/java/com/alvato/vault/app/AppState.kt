/*
 * Keeps app-wide state in one lazily built instance: init copies preference and device values into
 * fields, and setEnabled writes changes back to preferences.
 */
package com.alvato.vault.app

import android.content.Context
import app.billing.AppHelper
import app.core.MainHandler
import app.prefs.AppSettings
import app.prefs.ConfigPrefs
import app.view.AnimatedProgressView
import java.util.concurrent.atomic.AtomicBoolean

class AppState private constructor() : MainHandler() {
    private var enabled: Boolean = true
    /**
     * Starts true and is atomic, so threads that read and set it see one shared value.
     */
    private val flag by lazy { AtomicBoolean(true) }
    val lockHelper by lazy { AnimatedProgressView() }

    var isRestored: Boolean = false
        private set
    var isDirty: Boolean = false
    var isSetup: Boolean = false
    var isShowBottomWallpaper: Boolean = false

    fun isFlagSet(): Boolean {
        return flag.get()
    }

    /**
     * Must run before these fields are read; until then enabled is true and the other flags are
     * false.
     */
    fun init(context: Context) {
        enabled = ConfigPrefs.navBarVisible
        isRestored = AppHelper.isTablet(context)
        isSetup = AppSettings.isWebIncognitoMode()
    }

    fun setFlag(value: Boolean) {
        flag.set(value)
    }

    fun setEnabled(enable: Boolean) {
        // Skips the preference write when the value is unchanged.
        if (enabled == enable) return
        enabled = enable
        ConfigPrefs.setNavBarVisible(enable)
    }

    companion object {
        private val lazyInstance by lazy { AppState() }

        val instance: AppState
            get() = lazyInstance
    }
}
