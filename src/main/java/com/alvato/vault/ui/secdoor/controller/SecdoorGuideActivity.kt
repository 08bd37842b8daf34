/*
 * Previews the screen for the tool identifier passed in EXTRA_VALUE by inflating the matching
 * layout into contentLayout, then shows guideView over it. Dismissing the guide opens a confirm
 * dialog: one choice returns RESULT_OK with the same identifier to the caller, and the other shows
 * the guide again. Each preview turns off fitsSystemWindows, so the inset callbacks can pad
 * guideView's content top and, for the calculator, the board's bottom.
 */
package com.alvato.vault.ui.secdoor.controller

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isInvisible
import androidx.core.view.updatePadding
import app.analytics.AnalyticsHelper
import app.base.BaseActivity
import app.media3.StorageUtils
import app.prefs.DialogFactory
import app.ui.binding.SecdoorGuideBinding
import app.ui.binding.SecdoorHomeBinding
import app.ui.binding.SecdoorLogoBinding
import app.ui.binding.SecdoorScreenBinding
import app.util.setInsetsAction as applyInsets

class SecdoorGuideActivity : BaseActivity() {
    private lateinit var binding: SecdoorGuideBinding

    /**
     * Empty when the extra is missing; setupGuide then adds no preview but still shows guideView.
     */
    private var app: String = ""

    companion object {
        /**
         * Started for a result; SecdoorActivity passes request 16 and acts only on RESULT_OK.
         */
        fun start(activity: Activity, requestCode: Int, app: String) {
            val intent = Intent(activity, SecdoorGuideActivity::class.java)
            intent.putExtra("EXTRA_VALUE", app)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "secdoor_guide_pv")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SecdoorGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)

        readAppExtra()
        initState()
        setupGuide()
        setupPlaceholder()
        trackPageView()
    }

    private fun readAppExtra() {
        this.app = intent.getStringExtra("EXTRA_VALUE") ?: ""
    }

    private fun initState() {

    }

    private fun setupGuide() {
        // Clears any earlier preview, so contentLayout holds at most one layout.
        binding.contentLayout.removeAllViews()
        when (app) {
            "com.alvato.vault.calculator" -> setupCalculatorGuide()
            "com.alvato.vault.boost" -> setupBoostGuide()
            "com.alvato.vault.flashlight" -> setupFlashlightGuide()
        }
        // Dismissing the guide is the only path to the confirm dialog, and so to a result.
        binding.guideView.setOnDismissListener { this.showPermissionDialog() }
        binding.guideView.show()
    }

    private fun setupPlaceholder() {

    }

    private fun setupCalculatorGuide() {
        val calculatorBinding = SecdoorScreenBinding.inflate(layoutInflater)
        binding.contentLayout.addView(calculatorBinding.root)
        // INVISIBLE keeps the logo's space, so the preview keeps the real screen's layout without
        // showing the logo.
        calculatorBinding.logoView.isInvisible = true
        calculatorBinding.frameContainer.fitsSystemWindows = false
        // The top inset goes to guideView's content and the bottom inset to the board, because
        // system-window fitting was turned off just above.
        binding.root.applyInsets { insets ->
            binding.guideView.setContentTopPadding(insets.top)
            calculatorBinding.boardView.updatePadding(bottom = insets.bottom)
        }
    }

    private fun setupBoostGuide() {
        val boostBinding = SecdoorHomeBinding.inflate(layoutInflater)
        binding.contentLayout.addView(boostBinding.root)
        boostBinding.root.fitsSystemWindows = false
        binding.root.applyInsets {
            binding.guideView.setContentTopPadding(it.top)
        }

        // Uses the same readings as BoosterActivity.refreshBattery; the preview shows usage at
        // creation and is not refreshed afterward.
        val storage = StorageUtils.storageInfo
        val usedPercent = storage.usedPercent
        boostBinding.usageView.updatePercent(usedPercent * 0.01f)
        boostBinding.subtitleText.text = usedPercent.toInt().toString() + "%"
        boostBinding.titleText.text = storage.getUsedAndTotalText(this)
    }

    private fun setupFlashlightGuide() {
        val flashlightBinding = SecdoorLogoBinding.inflate(layoutInflater)
        binding.contentLayout.addView(flashlightBinding.root)
        flashlightBinding.logo.isInvisible = true
        flashlightBinding.root.fitsSystemWindows = false
        binding.root.applyInsets {
            binding.guideView.setContentTopPadding(it.top)
        }
    }

    /**
     * The first lambda returns the result and the second shows the guide again; which button maps
     * to which depends on DialogFactory.
     */
    private fun showPermissionDialog() {
        DialogFactory.showDismissableConfirm(
            this,
            supportFragmentManager,
            { this.finishWithResult() },
            { this.restartBoard() }
        )
    }

    /**
     * Echoes the identifier in EXTRA_VALUE, though SecdoorActivity applies its own selectedApp
     * instead of reading it.
     */
    private fun finishWithResult() {
        val intent = Intent()
        intent.putExtra("EXTRA_VALUE", app)
        this.setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun restartBoard() {
        // The dismiss listener from setupGuide stays attached, so each further dismissal reopens
        // the confirm dialog.
        binding.guideView.show()
    }
}
