/*
 * Runs a flashlight screen whose message text turns the torch on and off and whose logo, when
 * triggered, hands off to routeToEntry from the base activity. A TorchController is created lazily
 * with this activity as context; setupListeners installs its callback so each state change it
 * reports repaints the message text's label and background. The torch is switched off and the
 * controller released when the activity is destroyed. The activity reports BROWSER as its screen
 * mode and asks NavigationHelper whether it counts as a guide page.
 */
package com.alvato.vault.ui.flashlight.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.analytics.AnalyticsHelper
import app.ui.base2.GuardedActivity
import app.ui.binding.SecdoorLogoBinding
import app.resources.DrawableRes2
import app.resources.StringIds
import app.base.GuideFlowListener
import app.base.NavigationHelper
import app.base.PageType as ScreenMode
import torch.TorchController

class FlashlightActivity : GuardedActivity(), GuideFlowListener {

    companion object {

        /**
         * Launches the flashlight screen, passing both flags as boolean extras under
         * "EXTRA_GOTO_LOCK" and "EXTRA_GOTO_CORE".
         */
        fun start(context: Context, gotoLock: Boolean, gotoCore: Boolean) {
            val intent = Intent(context, FlashlightActivity::class.java)
                .apply {
                    putExtra("EXTRA_GOTO_LOCK", gotoLock)
                    putExtra("EXTRA_GOTO_CORE", gotoCore)
                }
            context.startActivity(intent)
        }
    }

    private lateinit var vb: SecdoorLogoBinding

    /**
     * The first access is in setupListeners during onCreate, so the controller is built then, with
     * this activity as its context.
     */
    private val controller: TorchController by lazy { TorchController.create(this) }

    override fun getScreenMode(): ScreenMode {
        return ScreenMode.BROWSER
    }

    override fun isGuidePage(): Boolean {
        return NavigationHelper.isGuidePage(this)
    }

    /**
     * The binding must be inflated and set as content before setupListeners, which reads
     * vb.messageText and vb.logo.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = SecdoorLogoBinding.inflate(layoutInflater)
        setContentView(vb.root)

        prepareLayout()
        setupListeners()
        trackPageView()
    }

    private fun prepareLayout() {

    }

    private fun setupListeners() {
        // Switch the button text and background with the torch state
        controller.callback = { isOn ->
            if (isOn) {
                vb.messageText.setText(StringIds.textLightOn)
                vb.messageText.setBackgroundResource(DrawableRes2.bgLightOn)
            } else {
                vb.messageText.setText(StringIds.textLightOff)
                vb.messageText.setBackgroundResource(DrawableRes2.bgLightOff)
            }
        }

        // Each tap only asks the controller to toggle; the visible state changes when the callback
        // above reports the new state.
        vb.messageText.setOnClickListener { controller.toggle() }

        vb.logo.setOnTriggerListener { routeToEntry() }
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "flashlight_pv")
    }

    /**
     * The torch is turned off before release, so the controller is still usable when the off call
     * is made.
     */
    override fun onDestroy() {
        super.onDestroy()

        controller.turnOff()
        controller.release()
    }
}
