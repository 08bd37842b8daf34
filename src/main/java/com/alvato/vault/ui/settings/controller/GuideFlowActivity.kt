/*
 * Runs a setup guide that shows either a pattern step or a PIN step as a fragment inside the
 * shared frame container. onCreate opens with the pattern step, and the options menu offers the
 * other input type. Each step change or fragment swap calls invalidateOptionsMenu, so
 * onPrepareOptionsMenu recomputes which menu item is visible. From step index 3 on, the toolbar
 * and hint switch to the done texts and both menu items are hidden. When the base flow reports
 * completion, MainActivity is started and this screen finishes.
 */
package com.alvato.vault.ui.settings.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.analytics.AnalyticsHelper
import app.base.GuideFlowListener
import app.base.NavigationHelper
import app.base.PageType
import app.flow.BaseFlowActivity
import app.resources.DimenIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.skin.PopupStyle
import app.ui.binding.ToolbarFrameBinding
import app.util.ResourceUtils
import com.alvato.vault.ui.main.controller.MainActivity
import com.safedk.android.utils.Logger

class GuideFlowActivity : BaseFlowActivity(),
    GuideFlowListener {

    companion object {
        fun start(context: Context) {
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, Intent(context, GuideFlowActivity::class.java))
        }

        @JvmStatic
        fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ToolbarFrameBinding

    private fun setupInitialState() {
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "guide_flow_pv")
    }

    private fun setupToolbar() {
        binding.toolbar.let { toolbar ->
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener {
                navigateBack()
            }
        }
    }

    override fun getScreenMode(): PageType = PageType.IMMERSIVE
    override fun getPopupStyle(): PopupStyle = PopupStyle.COMMON_FADE

    /**
     * Indexes 0 to 2 show the setup title and hint; 3 or higher shows the done title and hint.
     */
    override fun onStepChanged(index: Int) {
        super.onStepChanged(index)
        if (index >= 3) {
            binding.toolbar.setTitle(StringIds.guideDoneTitle)
            binding.titleView.setText(StringIds.guideDoneHint)
        } else {
            binding.toolbar.setTitle(StringIds.guideSetupTitle)
            binding.titleView.setText(StringIds.guideSetupHint)
        }

        invalidateOptionsMenu()
    }

    override fun onFlowCompleted() {
        super.onFlowCompleted()
        MainActivity.start(this)
        finish()
    }

    override fun showPrimaryStep() {
        super.showPrimaryStep()

        // The fragment is handed to setStepFragment before the transaction replaces whatever is in
        // the frame container. commitAllowingStateLoss lets the swap run even after state has been
        // saved, but the change may then be lost on restore.
        val fragment = PinSetupFragment.newInstance()
        setStepFragment(fragment)

        supportFragmentManager.beginTransaction()
            .replace(ResourceIds.frameContainer, fragment)
            .commitAllowingStateLoss()
        invalidateOptionsMenu()
    }

    override fun showSecondaryStep() {
        super.showSecondaryStep()

        val fragment = PatternSetupFragment.newInstance()
        setStepFragment(fragment)

        supportFragmentManager.beginTransaction()
            .replace(ResourceIds.frameContainer, fragment)
            .commitAllowingStateLoss()
        invalidateOptionsMenu()
    }

    override fun isGuidePage(): Boolean {
        return NavigationHelper.isGuidePage(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ToolbarFrameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ResourceUtils.setupWindow(this)

        setupToolbar()
        setupInitialState()

        // Here the pattern step is the one shown first.
        showSecondaryStep()
        trackPageView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(DimenIds.menuGuideFlow, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        when(id) {
            ResourceIds.action_pin_input -> showPrimaryStep()
            ResourceIds.action_pattern_input -> showSecondaryStep()
        }

        // Every item, matched or not, is reported as handled.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val pinInputItem = menu.findItem(ResourceIds.action_pin_input)
        val patternInputItem = menu.findItem(ResourceIds.action_pattern_input)

        // Once the step index reaches 3, neither input switch is offered.
        if (getCurrentStep() >= 3) {
            pinInputItem.isVisible = false
            patternInputItem.isVisible = false
            return true
        }

        // Only the input type not on screen is offered: with the pattern step shown, only the PIN
        // item is visible, and otherwise only the pattern item is.
        if (isSecondaryStepShown()) {
            pinInputItem.isVisible = true
            patternInputItem.isVisible = false
        } else {
            pinInputItem.isVisible = false
            patternInputItem.isVisible = true
        }

        return true
    }
}
