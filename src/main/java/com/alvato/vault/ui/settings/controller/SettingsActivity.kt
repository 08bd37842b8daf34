/*
 * Shows the app's protection settings and keeps its rows in step with stored preferences and the
 * device admin state. onCreate inflates the binding, wires the click handlers, registers a
 * receiver for lock password and device admin broadcasts, and then fills the rows from AppSettings
 * through refreshSettings. A click either opens another settings screen or flips a stored flag and
 * updates the matching row. Dark mode and theme changes then ask GlobalApp to recreate activities.
 * The device admin switch is not flipped on click; it follows the broadcast extra or the next
 * refresh.
 */
package com.alvato.vault.ui.settings.controller

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import app.analytics.AnalyticsHelper
import app.base.BaseActivity2
import app.billing.AppHelper
import app.dialog3.AlbumPickerDialog
import app.prefs.AppBroadcasts
import app.prefs.AppSettings
import app.prefs.DialogFactory
import app.resources.StringIds
import app.ui.binding.SettingsScreenBinding
import app.util.applyBottomInsetPadding
import com.alvato.vault.app.GlobalApp
import com.safedk.android.utils.Logger

class SettingsActivity: BaseActivity2() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SettingsActivity::class.java)
            startActivitySafely(context, intent)
        }

        // Logs the call and skips a null intent before starting the activity
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            if(intent == null) {
                return;
            }
            
            context.startActivity(intent);
        }
    }

    /**
     * Set at the start of onCreate; reading it before then throws, and the broadcast handler
     * depends on it, so inflation must stay ahead of registerLockReceiver.
     */
    private lateinit var vb: SettingsScreenBinding
    /**
     * Forwards each matching broadcast to onBroadcastReceived, so changes to the lock password or
     * device admin made on other screens reach this screen while it exists.
     */
    private val lockReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onBroadcastReceived(context, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = SettingsScreenBinding.inflate(layoutInflater)
        setContentView(vb.root)

        setupToolbar()
        setupListeners()
        // This runs only after vb is set, because the broadcast handler writes to the binding;
        // refreshSettings follows so the rows start from stored values.
        registerLockReceiver()
        refreshSettings()
        // This runs on every onCreate, so an activity recreated after a configuration change logs
        // the event again.
        logProtectPageView()
    }

    private fun setupToolbar() {
        setSupportActionBar(vb.toolbar)
        vb.toolbar.setNavigationOnClickListener { navigateBack(it) }
    }

    /**
     * The View argument is ignored, so the toolbar arrow behaves like the system back action.
     */
    private fun navigateBack(it: View) {
        onBackPressed()
    }

    private fun setupListeners() {
        vb.scrollView.applyBottomInsetPadding()

        vb.settings.itvUnlock.setOnClickListener { openUnlockSettings(it) }
        vb.settings.item2.setOnClickListener { openSecuritySettings(it) }
        vb.settings.itvDeviceAdmin.setOnClickListener { onDeviceAdminClick(it) }
        vb.settings.itvShortExit.setOnClickListener { onShortExitClick(it) }
        vb.settings.itvScreenshot.setOnClickListener { onScreenshotClick(it) }
        // Going by the handlers, the dark mode row toggles the stored dark flag, while the app
        // color row opens the theme picker.
        vb.settings.itvDarkMode.setOnClickListener { onAppColorClick(it) }
        vb.settings.itvAppColor.setOnClickListener { onThemeClick(it) }
        vb.settings.itvLanguage.setOnClickListener { openLanguages(it) }

        // The language entry stays hidden
        vb.settings.itvLanguage.isVisible = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes registerLockReceiver from onCreate, so these two calls must stay paired.
        AppBroadcasts.unregisterReceiver2(lockReceiver)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after the base restore, so the rows end up showing stored settings rather than
        // restored view state.
        refreshSettings()
    }

    override fun onBroadcastReceived(context: Context, intent: Intent) {
        super.onBroadcastReceived(context, intent)
        when (intent.action) {
            "com.alvato.vault.ACTION_LOCK_PASSWORD_CHANGED" -> {
                refreshSettings()
            }
            "com.alvato.vault.ACTION_DEVICE_ADMIN_CHANGED" -> {
                // A missing extra reads as false, which unchecks the switch.
                val hasActive = intent.getBooleanExtra("EXTRA_VALUE", false)
                vb.settings.itvDeviceAdmin.setSwitchChecked(hasActive)
            }
        }
    }

    private fun refreshSettings() {
        val settings = AppSettings

        // For example, with a number lock password set, the description is formatted with the
        // number lock label; otherwise it uses the pattern lock label.
        val isSetPassword = settings.hasNumberLockPassword()
        if (isSetPassword) {
            vb.settings.itvUnlock.setDesc(getString(StringIds.unlockDescFormat, getString(StringIds.numberLockLabel)))
        } else {
            vb.settings.itvUnlock.setDesc(getString(StringIds.unlockDescFormat, getString(StringIds.patternLockLabel)))
        }
        vb.settings.itvScreenshot.setSwitchChecked(settings.isScreenshotProtection())
        // Device admin state comes from AppHelper on each refresh rather than from AppSettings.
        val isActive = AppHelper.isDeviceAdminActive(this)
        vb.settings.itvDeviceAdmin.setSwitchChecked(isActive)
        vb.settings.itvShortExit.setSwitchChecked(settings.isShortExit())

        updateAppColorState(settings.isThemeDarkMode())
    }

    /**
     * When dark mode is on, the row is checked, shows the enabled description and hides the app
     * color row. When it is off, the row is unchecked, shows the disabled description and shows
     * the app color row.
     */
    private fun updateAppColorState(isEnable: Boolean) {
        if (isEnable) {
            vb.settings.itvDarkMode.setSwitchChecked(true)
            vb.settings.itvDarkMode.setDesc(getString(StringIds.descEnabledFormat, getString(StringIds.darkModeLabel)))
            vb.settings.itvAppColor.isVisible = false
        } else {
            vb.settings.itvDarkMode.setSwitchChecked(false)
            vb.settings.itvDarkMode.setDesc(getString(StringIds.descDisabledFormat, getString(StringIds.darkModeLabel)))
            vb.settings.itvAppColor.isVisible = true
        }
    }

    private fun registerLockReceiver() {
        val filter = IntentFilter().apply {
            addAction("com.alvato.vault.ACTION_LOCK_PASSWORD_CHANGED")
            addAction("com.alvato.vault.ACTION_DEVICE_ADMIN_CHANGED")
        }
        // The filter accepts only the two actions handled in onBroadcastReceived.
        AppBroadcasts.registerReceiver2(lockReceiver, filter)
    }

    private fun openUnlockSettings(@Suppress("UNUSED_PARAMETER") view: View) {
        UnlockSettingActivity.start(this)
    }

    private fun openSecuritySettings(@Suppress("UNUSED_PARAMETER") view: View) {
        SecuritySettingsActivity.start(this)
    }

    private fun onDeviceAdminClick(@Suppress("UNUSED_PARAMETER") view: View) {
        togglePasscode()
    }

    private fun onShortExitClick(@Suppress("UNUSED_PARAMETER") view: View) {
        toggleShortExit()
    }

    private fun onScreenshotClick(@Suppress("UNUSED_PARAMETER") view: View) {
        toggleScreenshotProtection()
    }

    private fun onAppColorClick(@Suppress("UNUSED_PARAMETER") view: View) {
        toggleAppColor()
    }

    private fun onThemeClick(@Suppress("UNUSED_PARAMETER") view: View) {
        showThemePicker()
    }

    private fun openLanguages(@Suppress("UNUSED_PARAMETER") view: View) {
        LanguagesActivity.start(this)
    }

    private fun showThemePicker() {
        // The picked index is saved as the theme index, and then all activities are recreated to
        // apply it.
        AlbumPickerDialog.createAndShow(supportFragmentManager)
            .setOnPicked { index -> onThemeSelected(index) }
    }

    private fun onThemeSelected(index: Int) {
        AppSettings.setThemeSelectIndex(index)
        GlobalApp.get().recreateActivities()
    }

    /**
     * The stored flag and the row are updated before recreation, so the recreated screens read the
     * new value.
     */
    private fun toggleAppColor() {
        val settings = AppSettings
        if (settings.isThemeDarkMode()) {
            settings.setThemeDarkMode(false)
            updateAppColorState(false)
        } else {
            settings.setThemeDarkMode(true)
            updateAppColorState(true)
        }
        GlobalApp.get().recreateActivities()
    }

    private fun togglePasscode() {
        // When the admin is active, an input prompt must be accepted before it is removed. When it
        // is inactive, a confirmation leads to prepareExternalLaunch and then the admin request,
        // in that order. Neither branch touches the switch.
        if (AppHelper.isDeviceAdminActive(this)) {
            DialogFactory.showInputPrompt(this, supportFragmentManager) {
                AppHelper.removeDefaultDeviceAdmin(this)
            }
        } else {
            DialogFactory.showAlternateConfirm(this, supportFragmentManager) {
                GlobalApp.get().prepareExternalLaunch()
                AppHelper.requestDeviceAdmin(this)
            }
        }
    }

    private fun toggleScreenshotProtection() {
        val settings = AppSettings
        // Turning protection on calls hideSecureContent, and turning it off calls
        // showSecureContent; in both branches the switch is set before the preference is written.
        if (settings.isScreenshotProtection()) {
            vb.settings.itvScreenshot.setSwitchChecked(false)
            settings.setScreenshotProtection(false)
            GlobalApp.get().showSecureContent()
        } else {
            vb.settings.itvScreenshot.setSwitchChecked(true)
            settings.setScreenshotProtection(true)
            GlobalApp.get().hideSecureContent()
        }
    }

    private fun toggleShortExit() {
        val settings = AppSettings
        // Only the switch and the preference change here; no activities are recreated, unlike the
        // dark mode toggle.
        if (settings.isShortExit()) {
            vb.settings.itvShortExit.setSwitchChecked(false)
            settings.setShortExit(false)
        } else {
            vb.settings.itvShortExit.setSwitchChecked(true)
            settings.setShortExit(true)
        }
    }

    private fun logProtectPageView() {
        AnalyticsHelper.logEvent(this, "protect_pv")
    }
}
