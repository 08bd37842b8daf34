/*
 * Runs a two-step PIN setup. The keypad widget reports each edit to onPasswordChanged, which
 * enables or dims the button, and a button click runs confirmPassword. The first accepted entry is
 * held in firstPassword, and the second entry must equal it. On a match the PIN is stored, a
 * lock-password-changed broadcast is sent, the success screen opens and the activity finishes with
 * RESULT_OK.
 */
package com.alvato.vault.ui.lock.controller

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.analytics.AnalyticsHelper
import app.base.ActivityHelper
import app.base.AlbumEventListener
import app.base.BaseActivity
import app.base.PageType
import app.prefs.AppBroadcasts
import app.prefs.AppSettings
import app.resources.StringIds
import app.ui.binding.NumberLockBinding
import app.util.showToastResId
import app.util.ResourceUtils
import com.alvato.vault.modules.lock.core.NumberWidgetView
import com.alvato.vault.ui.hiboard.controller.HiboardFlowerActivity

class NumberSettingActivity : BaseActivity(), AlbumEventListener, NumberWidgetView.PinListener {
    companion object Launcher {
        /**
         * Launched for a result, so the caller learns through RESULT_OK that a PIN was saved.
         */
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, NumberSettingActivity::class.java), requestCode)
        }
    }

    private lateinit var binding: NumberLockBinding

    /**
     * Empty means the first entry is still pending. Once set, it stays set for the rest of this
     * screen, even after a mismatch.
     */
    private var firstPassword = ""

    private fun onSetupComplete() { }

    private fun confirmPassword() {
        val password = binding.numberWidget.getInputPwd()
        // Entries outside 4 to 12 digits are ignored without feedback. For example, a 13-digit
        // entry leaves the state and the widget untouched.
        if (password.length < 4 || password.length > 12) return

        // In either step, a PIN equal to the mock lock password is rejected, so the two are never
        // stored as the same value.
        if (password == AppSettings.getMockNumberLockPassword()) {
            binding.numberWidget.clearPassword()

            showToastResId(StringIds.pinSameAsFakePassword)
            return
        }

        if (firstPassword.isEmpty()) {
            // First step - save password
            firstPassword = password
            binding.numberWidget.clearPassword()
            binding.titleText.setText(StringIds.confirmPinHint) // Show confirm message
        } else {
            // Second step - verify
            if (firstPassword == password) {
                // Password matches - save and finish
                AppSettings.setNumberLockPassword(firstPassword)

                // Notify that the lock password changed
                AppBroadcasts.sendAction("com.alvato.vault.ACTION_LOCK_PASSWORD_CHANGED")

                showSuccessAndFinish()
            } else {
                // Password mismatch - reset
                binding.numberWidget.clearPassword()
                showToastResId(StringIds.pinMismatch)
            }
        }
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "number_setting_pv")
    }

    private fun setupKeypad() {
        // Attached before any input so that every edit reaches onPasswordChanged.
        binding.numberWidget.listener = this // Attach listener
        binding.numberWidget.setStealthMode(false)
        binding.numberWidget.setTactileFeedback(true)
        binding.numberWidget.clearBoard()

        // backButton serves as the confirm button on this screen.
        binding.backButton.setOnClickListener {
            confirmPassword()
        }

        // Initial state for confirm button
        binding.backButton.isEnabled = false
        binding.backButton.alpha = 0.5f
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun getScreenMode(): PageType = PageType.IMMERSIVE

    override fun onCancelRequested() {
        onBackPressed()
    }

    override fun onPasswordChanged(text: String) {
        // Enable confirm button only if length >= 4
        if (text.length >= 4) {
            binding.backButton.isEnabled = true
            binding.backButton.alpha = 1.0f
        } else {
            binding.backButton.isEnabled = false
            binding.backButton.alpha = 0.5f
        }
    }

    override fun isLockScreen(): Boolean {
        return ActivityHelper.isLockScreen(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = NumberLockBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ResourceUtils.setupWindow(this)
        setupToolbar()
        setupKeypad()
        trackPageView()

        onSetupComplete()
    }

    private fun showSuccessAndFinish() {
        val title = getString(StringIds.passwordSetTitle)
        val message = getString(StringIds.pinSetMessage)
        HiboardFlowerActivity.start(this, title, message)
        // The result is set before finish so that the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
