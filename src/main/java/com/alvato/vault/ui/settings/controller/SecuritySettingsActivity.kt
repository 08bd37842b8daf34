/*
 * Lets the user edit a security question and answer, and turn a fingerprint option on or off.
 * onCreate wires the toolbar and listeners before refreshFields writes the stored values into the
 * inputs, so those writes already pass through afterTextChanged. The lazily read stored pair is
 * the baseline, and Save is enabled only when both fields are filled and differ from it. Saving
 * writes both values to AppSettings, logs an event, opens HiboardFlowerActivity and finishes this
 * screen.
 */
package com.alvato.vault.ui.settings.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.analytics.AnalyticsHelper
import app.base.BaseActivity2
import app.ui.binding.IncludedSettingsScrollBinding
import app.fingerprint.DeviceFingerprintSupport
import app.prefs.AppSettings
import app.resources.StringIds
import app.util.showToastResId
import app.util.applyBottomInsetPadding as applyInsetPadding
import com.blankj.utilcode.util.KeyboardUtils
import com.alvato.vault.ui.hiboard.controller.HiboardFlowerActivity
import com.safedk.android.utils.Logger

class SecuritySettingsActivity : BaseActivity2(), TextWatcher {

    companion object Launcher {
        fun start(context: Context) {
            startActivityLogged(context, Intent(context, SecuritySettingsActivity::class.java))
        }

        // Logs the call before handing the intent to Context.startActivity; a null intent is ignored
        fun startActivityLogged(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }

        private fun loadDefaultQuestion(): String {
            return AppSettings.getSecurityQuestion()
        }

        private fun loadDefaultAnswer(): String {
            return AppSettings.getSecurityAnswer()
        }
    }

    private lateinit var binding: IncludedSettingsScrollBinding

    /**
     * Read from AppSettings on first access and never reloaded; afterTextChanged compares against
     * these, so this screen finishing after a save keeps the baseline from going stale.
     */
    private val question by lazy { loadDefaultQuestion() }
    private val answer by lazy { loadDefaultAnswer() }

    private fun refreshFields() {
        binding.includedSettings.apply {
            questionInput.setText(question)
            answerInput.setText(answer)
        }

        // The fingerprint row is shown only on devices with an enrolled fingerprint, and its
        // switch mirrors the stored flag.
        if (DeviceFingerprintSupport.hasEnrolledFingerprint(this)) {
            binding.includedSettings.fingerprintItem.visibility = View.VISIBLE
            binding.includedSettings.fingerprintItem.setSwitchChecked(AppSettings.isFingerprintRepwd())
        } else {
            binding.includedSettings.fingerprintItem.visibility = View.GONE
        }
    }

    /**
     * The stored flag, not the switch, decides the branch, and the switch is set before the flag
     * so both change together.
     */
    private fun toggleFingerprint() {
        when (AppSettings.isFingerprintRepwd()) {
            false-> {
                binding.includedSettings.fingerprintItem.setSwitchChecked(true)
                AppSettings.setFingerprintRepwd(true)
            }
            true-> {
                // Only turning the option off needs a saved security answer; without one a toast
                // is shown and both switch and flag stay on.
                if (!AppSettings.hasSecurityAnswer()) {
                    showToastResId(StringIds.noSecurityAnswerHint)
                    return
                }
                binding.includedSettings.fingerprintItem.setSwitchChecked(false)
                AppSettings.setFingerprintRepwd(false)
            }
        }
    }

    private fun trackScreenView() {
        AnalyticsHelper.logEvent(this, "security_settings_pv")
    }

    private fun saveSettings() {
        KeyboardUtils.hideSoftInput(this)

        // A null Editable becomes an empty string, so an empty field is saved as an empty string.
        val question = binding.includedSettings.questionInput.text?.toString() ?: ""
        val answer = binding.includedSettings.answerInput.text?.toString() ?: ""

        AppSettings.setSecurityQuestion(question)
        AppSettings.setSecurityAnswer(answer)

        AnalyticsHelper.logEvent(this, "security_settings_saved")
        navigateToHiboard()
    }

    private fun setupListeners() {
        // The bottom inset padding keeps the scrolling content clear of the system bars.
        binding.scrollView.applyInsetPadding()

        binding.includedSettings.apply {

            questionInput.addTextChangedListener(this@SecuritySettingsActivity)
            answerInput.addTextChangedListener(this@SecuritySettingsActivity)

            saveButton.setOnClickListener { saveSettings() }

            fingerprintItem.setOnClickListener { toggleFingerprint() }

            // Save stays disabled until afterTextChanged sees both fields filled with a changed
            // value.
            saveButton.isEnabled = false
        }

        binding.includedSettings.labelFirst.text = getString(StringIds.settingsHintFormat, getString(StringIds.securityTitle))
        binding.includedSettings.fingerprintItem.setDesc(
            getString(StringIds.settingsHintFormat, getString(StringIds.fingerprintLabel))
        )
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun navigateToHiboard() {
        val title = getString(StringIds.securityTitle)
        val desc = getString(StringIds.savedDescription)
        HiboardFlowerActivity.start(this, title, desc)

        // Finishing removes this screen from the back stack, so Back from the confirmation screen
        // does not return here.
        finish()
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    /**
     * Both inputs share this watcher, so both fields are reread whatever the edited Editable s
     * holds.
     */
    override fun afterTextChanged(s: Editable?) {
        val question = binding.includedSettings.questionInput.text?.toString() ?: ""
        val answer = binding.includedSettings.answerInput.text?.toString() ?: ""

        if (question.isEmpty() || answer.isEmpty()) {
            binding.includedSettings.saveButton.isEnabled = false
        } else {
            // Either field differing is enough; for example, a stored pair "Pet?"/"Rex" with the
            // answer edited to "Max" enables Save, and restoring "Rex" disables it again.
            binding.includedSettings.saveButton.isEnabled = question != this.question || answer != this.answer
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = IncludedSettingsScrollBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupListeners()
        trackScreenView()
        // Must run after setupListeners, so the setText calls here reach afterTextChanged and
        // leave Save disabled while the fields still equal the stored pair.
        refreshFields()
    }

}
