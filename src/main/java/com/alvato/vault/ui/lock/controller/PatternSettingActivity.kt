/*
 * Runs a two-step lock-pattern setup driven by the pattern view's callbacks, with every decision
 * made in onPatternVerify. The first drawn pattern must have at least four cells and must not
 * encode to the stored mock pattern. It is then copied into firstPattern, and the user is asked to
 * draw it again. A second pattern equal to the first is encoded with PatternHasher and saved, and
 * the number lock password is cleared. A change broadcast is then sent, and the screen finishes
 * with RESULT_OK after opening the success screen.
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
import app.ui.binding.PatternLockBinding
import app.util.showToastResId
import app.util.ResourceUtils
import com.alvato.vault.modules.lock.core.PatternHasher
import com.alvato.vault.modules.lock.core.PatternLockView
import com.alvato.vault.ui.hiboard.controller.HiboardFlowerActivity

class PatternSettingActivity : BaseActivity(), AlbumEventListener, PatternLockView.PatternListener {
    companion object Launcher {
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, PatternSettingActivity::class.java), requestCode)
        }
    }


    private lateinit var binding: PatternLockBinding

    /**
     * Empty means the first step is pending, and onPatternVerify branches on this. The list is
     * never cleared here, so after a mismatch only the confirmation is retried.
     */
    private val firstPattern = mutableListOf<com.alvato.vault.modules.lock.core.Cell>()

    private fun onSetupComplete() { }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "pattern_setting_pv")
    }

    private fun setupPatternView() {
        binding.patternBoard.listener = this // Attach listener
        binding.patternBoard.setTactileFeedback(true)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun getScreenMode(): PageType = PageType.IMMERSIVE

    override fun onPatternStart() {
    }

    override fun onCellAdded(pattern: List<com.alvato.vault.modules.lock.core.Cell>) {
    }

    override fun onPatternVerify(pattern: List<com.alvato.vault.modules.lock.core.Cell>) {
        if (firstPattern.isEmpty()) {
            // First step - verify and save pattern
            if (pattern.size < 4) {
                // Pattern too short - show error
                binding.patternBoard.setDisplayMode(1)
                // Example: a three-cell pattern shows this error with 4 as the format argument and
                // leaves firstPattern empty, so the next attempt is treated as a first step again.
                binding.textView.text = getString(StringIds.patternTooShort, 4)
                binding.patternBoard.resetPattern()
                return
            } else {
                // Valid pattern - save as first step
                binding.patternBoard.clearPattern(300L)

                val newPatternCode = PatternHasher.encodePattern(pattern)

                // The encoded first pattern is compared with the stored mock pattern. On a match,
                // firstPattern stays empty and the user must draw a different pattern.
                if (AppSettings.getMockPatternLockPwd() == newPatternCode) {
                    binding.textView.setText(StringIds.patternSameAsFakeHint)
                    showToastResId(StringIds.patternSameAsFakePassword)
                    return
                }

                binding.textView.setText(StringIds.confirmPatternHint)
                // Copies the cells into this activity's own list, so the stored first pattern no
                // longer depends on the list object the view passed in.
                firstPattern.addAll(pattern)
                // Don't finish, wait for confirmation
                return
            }
        } else {
            // Second step - verify matches first pattern
            if (firstPattern == pattern) {
                // Patterns match - save and finish
                val newPatternCode = PatternHasher.encodePattern(pattern)
                AppSettings.setPatternLockPwd(newPatternCode)
                // Saving a pattern also clears the number lock password.
                AppSettings.clearNumberLockPassword()

                // Notify that the lock password changed
                AppBroadcasts.sendAction("com.alvato.vault.ACTION_LOCK_PASSWORD_CHANGED")

                showSuccessAndFinish()
            } else {
                // Patterns don't match - reset
                binding.patternBoard.setDisplayMode(1)
                binding.textView.setText(StringIds.patternMismatch)
                binding.patternBoard.resetPattern()
            }
        }
    }

    override fun onPatternEnd() {
        // Each call replaces the text view's content with the pattern prompt.
        binding.textView.setText(getString(StringIds.patternPrompt))
    }

    override fun isLockScreen(): Boolean {
        return ActivityHelper.isLockScreen(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PatternLockBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ResourceUtils.setupWindow(this)
        setupToolbar()
        setupPatternView()
        trackPageView()

        onSetupComplete()
    }

    private fun showSuccessAndFinish() {
        val title = getString(StringIds.passwordSetTitle)
        val message = getString(StringIds.patternSetMessage)
        HiboardFlowerActivity.start(this, title, message)
        // The result is set before finish so that the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
