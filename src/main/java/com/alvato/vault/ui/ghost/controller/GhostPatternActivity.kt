/*
 * Sets a ghost pattern in two passes: the first drawing is checked for length and against the real
 * lock pattern, and the second must match it. The pattern view calls onPatternVerify, which uses
 * the stored pattern list as its state: empty means first pass, non-empty means confirmation. On a
 * match the pattern is encoded with PatternHasher, saved as the mock lock password, and RESULT_OK
 * goes back to the caller.
 */
package com.alvato.vault.ui.ghost.controller

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.analytics.AnalyticsHelper
import app.base.ActivityHelper
import app.base.AlbumEventListener
import app.base.BaseActivity
import app.base.PageType
import app.prefs.AppSettings
import app.resources.StringIds
import app.ui.binding.PatternLockBinding3
import app.util.showToastResId
import app.util.ResourceUtils
import com.alvato.vault.modules.lock.core.PatternHasher
import com.alvato.vault.modules.lock.core.PatternLockView

class GhostPatternActivity : BaseActivity(), AlbumEventListener, PatternLockView.PatternListener {

    companion object Launcher {
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, GhostPatternActivity::class.java)
            // Started for result so the caller learns when a pattern was saved; backing out sets
            // no result.
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var binding: PatternLockBinding3

    /**
     * Filled only after a valid first pass; while empty, the next drawing counts as the first
     * pass.
     */
    private val pattern: MutableList<PatternLockView.Dot> = mutableListOf()

    override fun getScreenMode(): PageType {
        return PageType.IMMERSIVE
    }

    override fun onCellAdded(pattern: List<PatternLockView.Dot>) {
    }

    override fun onPatternEnd() {
        binding.hintText.text = getString(StringIds.patternDrawHint)
    }

    override fun onPatternStart() {
    }

    override fun isLockScreen(): Boolean {
        return ActivityHelper.isLockScreen(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PatternLockBinding3.inflate(layoutInflater)
        setContentView(binding.root)
        ResourceUtils.setupWindow(this)

        setupToolbar()
        setupPatternView()
        trackPageView()
        initState()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun setupPatternView() {
        binding.patternBoard.listener = this
        binding.patternBoard.setTactileFeedback(true)
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "ghost_pattern_pv")
    }

    private fun initState() {

    }

    override fun onPatternVerify(pattern: List<PatternLockView.Dot>) {
        if (this.pattern.isEmpty()) {
            // Fewer than four dots is rejected and the board cleared, e.g. three dots shows the
            // too-short hint with 4 and leaves the first pass pending.
            if (pattern.size < 4) {
                binding.patternBoard.setDisplayMode(1)
                binding.hintText.text = getString(StringIds.patternTooShort, 4)
                binding.patternBoard.clearPattern()
                return
            }
            // Clears the accepted drawing after a delay of 300 rather than at once.
            binding.patternBoard.scheduleClearPattern(300)
            val passwordCode = PatternHasher.encodePattern(pattern)
            // The ghost pattern must differ from the real lock pattern
            if (AppSettings.getPatternLockPwd() == passwordCode) {
                // The drawing is not stored, so the next attempt is again a first pass.
                binding.hintText.setText(StringIds.patternSameAsLock)
                showToastResId(StringIds.patternSameAsLockToast)
            } else {
                binding.hintText.setText(StringIds.patternDrawAgain)
                this.pattern.addAll(pattern)
            }
        } else {
            // List equality compares the dots in order, so the same dots drawn in another order
            // fail.
            if (this.pattern == pattern) {
                val passwordCode = PatternHasher.encodePattern(pattern)
                AppSettings.setMockPatternLockPwd(passwordCode)
                showToastResId(StringIds.ghostPatternSaved)
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                // The stored first pass is kept, so only the confirmation has to be redrawn.
                binding.patternBoard.setDisplayMode(1)
                binding.hintText.setText(StringIds.patternMismatch)
                binding.patternBoard.clearPattern()
            }
        }
    }

}
