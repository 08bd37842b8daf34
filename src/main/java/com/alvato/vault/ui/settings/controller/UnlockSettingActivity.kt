/*
 * Shows and edits the unlock settings: the choice between pattern and number lock, plus switches
 * for visible pattern, vibration, random number board and fingerprint. onCreate inflates the
 * binding into vb, wires the click listeners, logs a page view and then calls updateLockModeUi, so
 * vb must be set before any other method runs. updateLockModeUi reads AppSettings to highlight the
 * active mode and show only that mode's rows. Pattern and number setup screens are opened with
 * request codes 16 and 17, and a RESULT_OK from either re-runs updateLockModeUi so the screen
 * matches the new password.
 */
package com.alvato.vault.ui.settings.controller

import app.analytics.AnalyticsHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.view.isVisible
import app.base.BaseActivity2
import app.ui.binding.SettingsBinding2
import com.alvato.vault.ui.lock.controller.NumberSettingActivity
import com.alvato.vault.ui.lock.controller.PatternSettingActivity
import com.alvato.vault.ui.theme.club.ThemeMainActivity
import app.prefs.AppSettings
import app.prefs.DialogFactory
import app.fingerprint.DeviceFingerprintSupport
import app.resources.DimenIds
import app.resources.ResourceIds
import app.util.applyBottomInsetPadding
import app.util.getThemeColor
import app.util.setColorFilterOrClear
import app.util.setTextBold

class UnlockSettingActivity : BaseActivity2() {
    private lateinit var vb: SettingsBinding2

    // ---- Setting Actions ----
    private fun toggleVisiblePattern() {
        // The new value comes from the stored setting, not the switch: stored false gives value
        // true, the switch is checked and true is saved.
        val value = !AppSettings.isEnableVisiblePattern()
        vb.itvVisiblePattern.setSwitchChecked(value)
        AppSettings.setEnableVisiblePattern(value)
    }

    private fun toggleVisibleNumber() {
        // Flips the stored vibrate-pattern-lock flag, which is shown on the restoreItem row.
        val value = !AppSettings.isVibratePatternLock()
        vb.restoreItem.setSwitchChecked(value)
        AppSettings.setVibratePatternLock(value)
    }

    private fun toggleRandomBoard() {
        val value = !AppSettings.isNumberRandomBoard()
        vb.itvRandomBoard.setSwitchChecked(value)
        AppSettings.setNumberRandomBoard(value)
    }

    /**
     * Reads the switch state rather than AppSettings. Turning off needs no check. Turning on first
     * requires device support, and without it an alert is shown and both the switch and the
     * setting stay off.
     */
    private fun toggleFingerprint() {
        if (vb.itvFingerprint.isSwitchChecked()) {
            vb.itvFingerprint.setSwitchChecked(false)
            AppSettings.setFingerprintAuthEnabled(false)
        } else {
            if (!DeviceFingerprintSupport.isFingerprintSupported(this)) {
                DialogFactory.showAlertNotice(this, supportFragmentManager, null)
                return
            }
            vb.itvFingerprint.setSwitchChecked(true)
            AppSettings.setFingerprintAuthEnabled(true)
        }
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "unlock_settings_pv")
    }

    // ---- View Setup ----
    private fun setupToolbar() {
        setSupportActionBar(vb.toolbar)
        vb.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun setupListeners() {
        vb.scrollView.applyBottomInsetPadding()

        // The section headers and the change rows open the same setup screens. Codes 16 and 17
        // must match the ones handled in onActivityResult, or the screen will not refresh after
        // setup.
        vb.privacySection.setOnClickListener { PatternSettingActivity.start(this, requestCode = 16) }
        vb.profileSection.setOnClickListener { NumberSettingActivity.start(this, requestCode = 17) }
        vb.itvChangePattern.setOnClickListener { PatternSettingActivity.start(this, requestCode = 16) }
        vb.itvChangeNum.setOnClickListener { NumberSettingActivity.start(this, requestCode = 17) }
        vb.itvVisiblePattern.setOnClickListener { toggleVisiblePattern() }
        vb.restoreItem.setOnClickListener { toggleVisibleNumber() }
        vb.itvRandomBoard.setOnClickListener { toggleRandomBoard() }
        vb.itvFingerprint.setOnClickListener { toggleFingerprint() }
    }

    private fun updateLockModeUi() {
        // The mode is decided only by whether a number password exists. If it does, number is
        // styled with colorAccent and bold, pattern with colorOnSecondary, and only the number
        // rows are visible; otherwise the reverse holds.
        val enabledNumber = AppSettings.hasNumberLockPassword()
        if (enabledNumber) {
            vb.imvPasswordSelect.setColorFilterOrClear(getThemeColor(androidx.appcompat.R.attr.colorAccent))
            vb.txvPasswordTitle.setTextBold(true)
            vb.txvPasswordTitle.setTextColor(getThemeColor(androidx.appcompat.R.attr.colorAccent))
            vb.imvPatternSelect.setColorFilterOrClear(getThemeColor(com.google.android.material.R.attr.colorOnSecondary))
            vb.txvPatternTitle.setTextBold(false)
            vb.txvPatternTitle.setTextColor(getThemeColor(com.google.android.material.R.attr.colorOnSecondary))

            vb.itvChangePattern.isVisible = false
            vb.itvVisiblePattern.isVisible = false
            vb.itvChangeNum.isVisible = true
            vb.itvRandomBoard.isVisible = true
        } else {
            vb.imvPatternSelect.setColorFilterOrClear(getThemeColor(androidx.appcompat.R.attr.colorAccent))
            vb.txvPatternTitle.setTextBold(true)
            vb.txvPatternTitle.setTextColor(getThemeColor(androidx.appcompat.R.attr.colorAccent))
            vb.imvPasswordSelect.setColorFilterOrClear(getThemeColor(com.google.android.material.R.attr.colorOnSecondary))
            vb.txvPasswordTitle.setTextBold(false)
            vb.txvPasswordTitle.setTextColor(getThemeColor(com.google.android.material.R.attr.colorOnSecondary))

            vb.itvChangePattern.isVisible = true
            vb.itvVisiblePattern.isVisible = true
            vb.itvChangeNum.isVisible = false
            vb.itvRandomBoard.isVisible = false
        }

        // The switches are reset from stored values on every call, so after a setup screen returns
        // they match what is saved.
        vb.itvVisiblePattern.setSwitchChecked(AppSettings.isEnableVisiblePattern())
        vb.restoreItem.setSwitchChecked(AppSettings.isVibratePatternLock())
        vb.itvRandomBoard.setSwitchChecked(AppSettings.isNumberRandomBoard())
        // The row appears only when a fingerprint is enrolled. Enabling it checks device support
        // separately in toggleFingerprint.
        vb.itvFingerprint.isVisible = DeviceFingerprintSupport.hasEnrolledFingerprint(this)
        vb.itvFingerprint.setSwitchChecked(AppSettings.isFingerprintAuthEnabled())
    }

    // ---- Lifecycle & Callbacks ----
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = SettingsBinding2.inflate(layoutInflater)
        setContentView(vb.root)

        setupToolbar()
        setupListeners()
        trackPageView()
        // Runs last because it reads views from vb, which is inflated above.
        updateLockModeUi()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(DimenIds.menuUnlockSetting, menu)
        return true
    }

    /**
     * Returns true so the menu is shown unchanged.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return true
    }

    /**
     * Returns true for every item, including ids that match no branch.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ResourceIds.itemTheme -> {
                ThemeMainActivity.start(this)
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed setup leaves the screen as it was.
        if (resultCode != RESULT_OK) return

        // 16: pattern setup, 17: number setup
        when (requestCode) {
            16,
            17 -> {
                updateLockModeUi()
            }
        }
    }

    companion object {
        /**
         * Starts the screen with an explicit intent that carries no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, UnlockSettingActivity::class.java)
            context.startActivity(intent)
        }
    }
}
