/*
 * Lets the user choose one of three tool identifiers, keeping the one in force in lockedApp.
 * Tapping an item that isn't selected opens SecdoorGuideActivity with request 16, and a RESULT_OK
 * there leads to an enable dialog in HiboardFlowerActivity with request 17. When that dialog
 * returns, the pending choice is stored and passed to ToolAliasController.selectTool. Tapping the
 * item already in force instead opens a disable dialog with request 18, after which lockedApp is
 * cleared and ToolAliasController.enableTools runs. The three switches are redrawn from lockedApp
 * after each change.
 */
package com.alvato.vault.ui.secdoor.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.analytics.AnalyticsHelper
import app.base.BaseActivity
import app.launcher.ToolAliasController
import app.prefs.AppSettings
import app.resources.StringIds
import app.ui.binding.SecdoorSettingsBinding
import app.util.applyBottomInsetPadding
import com.alvato.vault.ui.hiboard.controller.HiboardFlowerActivity

class SecdoorActivity : BaseActivity() {
    private lateinit var binding: SecdoorSettingsBinding
    
    /**
     * Loaded from AppSettings.getSecdoorApp in onCreate; an empty string matches none of the three
     * identifiers, so all switches show off.
     */
    private var lockedApp: String = ""

    /**
     * Holds the tapped identifier between the guide request and the enable result, so the 17
     * branch knows which one to apply.
     */
    private var selectedApp: String = ""

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SecdoorActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "secdoor_pv")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SecdoorSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupClickListeners()
        loadCurrentApp()
        updateSwitches()
        trackPageView()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onToolbarNavigate() }
    }

    private fun onToolbarNavigate() {
        onBackPressed()
    }

    private fun setupClickListeners() {
        binding.scrollView.applyBottomInsetPadding()

        binding.firstItem.setOnClickListener { this.onCalculatorClick() }
        binding.secondItem.setOnClickListener { this.onBoostClick() }
        binding.thirdItem.setOnClickListener { this.onFlashlightClick() }
    }

    private fun onCalculatorClick() {
        selectApp("com.alvato.vault.calculator")
    }

    private fun onBoostClick() {
        selectApp("com.alvato.vault.boost")
    }

    private fun onFlashlightClick() {
        selectApp("com.alvato.vault.flashlight")
    }

    /**
     * Tapping the item in force leads to the disable dialog, and any other item starts the enable
     * path. For example, with calculator in force, a boost tap records boost in selectedApp and
     * opens the guide.
     */
    private fun selectApp(app: String) {
        if (lockedApp != app) {
            selectedApp = app
            SecdoorGuideActivity.start(this, 16, app)
        } else {
            showDisableDialog()
        }
    }
    
    private fun loadCurrentApp() {
        lockedApp = AppSettings.getSecdoorApp()
    }
    
    private fun updateSwitches() {
        binding.firstItem.setSwitchChecked(lockedApp == "com.alvato.vault.calculator")
        binding.secondItem.setSwitchChecked(lockedApp == "com.alvato.vault.boost")
        binding.thirdItem.setSwitchChecked(lockedApp == "com.alvato.vault.flashlight")
    }

    private fun showEnableDialog() {
        val t1 = getString(StringIds.secdoorTitle)
        val t2 = getString(StringIds.secdoorEnableMessage)
        HiboardFlowerActivity.startForResult(this, 17, t1, t2)
    }

    private fun showDisableDialog() {
        val t1 = getString(StringIds.secdoorTitle)
        val t2 = getString(StringIds.secdoorDisableMessage, t1)
        HiboardFlowerActivity.startForResult(this, 18, t1, t2)
    }

    /**
     * Request 16 continues only on RESULT_OK, while 17 and 18 act without checking resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            16 -> {
                if (resultCode == Activity.RESULT_OK) {
                    showEnableDialog()
                }
            }
            17 -> {
                // Only the in-memory lockedApp changes here; AppSettings is not written by this
                // class.
                this.lockedApp = selectedApp
                updateSwitches()
                ToolAliasController.selectTool(this, selectedApp)
            }
            18 -> {
                // An empty lockedApp unchecks all three switches in updateSwitches.
                this.lockedApp = ""
                updateSwitches()
                ToolAliasController.enableTools(this)
            }
        }
    }
}
