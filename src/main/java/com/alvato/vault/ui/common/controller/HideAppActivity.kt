/*
 * Settings screen for the hide-app option. It shows a switch reflecting the current AppSettings
 * flag and a summary whose keyword is coloured and bolded. Tapping the switch flips its visual
 * state and asks DisguiseController to enable or disable the disguise. A separate button opens
 * DisguiseController's gallery. Each creation logs one page-view event.
 */
package com.alvato.vault.ui.common.controller

import app.analytics.AnalyticsHelper
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import app.base.AlbumEventListener
import app.base.BaseActivity
import app.ui.binding.HideAppBinding
import app.util.applyBottomInsetPadding
import app.util.getColorCompat
import app.launcher.DisguiseController
import app.prefs.AppSettings
import app.resources.ColorRes
import app.resources.StringIds

class HideAppActivity : BaseActivity(), AlbumEventListener {
    private lateinit var vb: HideAppBinding

    private fun initWindow() {

    }

    private fun initToolbar() {
        setSupportActionBar(vb.toolbar)
        vb.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun initListeners() {
        vb.contentView.applyBottomInsetPadding()
        vb.switchView.setOnClickListener {
            toggleHideApp()
        }
        vb.advancedButton.setOnClickListener {
            DisguiseController.openGallery(this)
        }
    }

    private fun updateViews() {
        // The switch shows the stored flag, not any state the switch kept itself.
        vb.switchView.setSwitchChecked(AppSettings.isHideAppOn())

        val highlight = getString(StringIds.hideAppKeyword)
        // The keyword is substituted into the summary template, then located again with indexOf to
        // place both spans over exactly that substring.
        val text = getString(StringIds.hideAppSummary).format(highlight)
        val start = text.indexOf(highlight)
        val end = start + highlight.length
        val spannableString = SpannableString(text)
        // Colour and bold share the same start and end, so the keyword is both tinted and bold.
        spannableString.setSpan(ForegroundColorSpan(this.getColorCompat(ColorRes.accentText)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        vb.summaryText.text = spannableString
    }

    private fun toggleHideApp() {
        // The current value is read from AppSettings, not from the switch, so the branch follows
        // the stored setting; the switch is set by hand here before the controller is called.
        val isTurnOn = AppSettings.isHideAppOn()

        if (isTurnOn) {
            vb.switchView.setSwitchChecked(false)
            DisguiseController.disableDisguise(this)
        } else {
            vb.switchView.setSwitchChecked(true)
            DisguiseController.enableDisguise(this)
        }
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "hide_app_pv")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated and set as content before the init steps, since they all
        // read the lateinit vb.
        vb = HideAppBinding.inflate(layoutInflater)
        setContentView(vb.root)
        initWindow()
        initToolbar()
        initListeners()
        updateViews()
        // The event is logged on every onCreate, so a recreated activity logs it again.
        trackPageView()
    }

    companion object {
        fun start(context: Context) {
            // No task flags are added; the caller's context decides which task the screen joins.
            val intent = Intent(context, HideAppActivity::class.java)
            context.startActivity(intent)
        }
    }
}
