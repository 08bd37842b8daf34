/*
 * Runs the About screen: rows that send a feedback email, open the privacy policy and user
 * agreement, and open the Play Store, plus the version text and a confirmed row that runs a cache
 * maintenance refresh before closing activities. onCreate inflates the binding first, then wires
 * the toolbar and listeners, logs a page view and fills in version info. The update row stays
 * hidden unless the installed version code is below the newest one from AppUpdateConfig.
 */
package com.alvato.vault.ui.settings.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity2
import app.resources.StringIds
import app.ui.binding.SettingsBinding
import app.util.applyBottomInsetPadding
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.ui.common.controller.PrivacyPolicyActivity
import com.alvato.vault.ui.common.controller.UserAgreementActivity
import com.safedk.android.utils.Logger

class AboutActivity : BaseActivity2() {
    companion object {
        fun start(context: Context) {
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, Intent(context, AboutActivity::class.java))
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

    /**
     * Built lazily, so the view model is only obtained once showExitConfirm first runs; the
     * provider scopes it to this activity.
     */
    private val viewModel: app.maintenance.CacheMaintenanceViewModel by lazy {
        ViewModelProvider(this)[app.maintenance.CacheMaintenanceViewModel::class.java]
    }
    private lateinit var binding: SettingsBinding

    private fun setupToolbar() {
        binding.toolbar.let { toolbar ->
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener {
                onBackPressed()
            }
        }
    }

    private fun setupClickListeners() {
        binding.headerLayout.applyBottomInsetPadding()

        binding.settingsItem1.setOnClickListener {
            app.billing.AppHelper.sendFeedbackEmail(this@AboutActivity)
        }
        binding.section2.setOnClickListener {
            PrivacyPolicyActivity.start(this@AboutActivity)
        }
        binding.section3.setOnClickListener {
            UserAgreementActivity.start(this@AboutActivity)
        }
        binding.itvUpdate.setOnClickListener {
            GlobalApp.getInstance().onHaltAdShow()
            app.storage.paths.VaultPaths.openPlayStore(this@AboutActivity)
        }
        binding.section1.setOnClickListener {
            // showExitConfirm runs only from this dialog's callback, never straight from the
            // click.
            app.prefs.DialogFactory.showSecondaryConfirm(this, supportFragmentManager) {
                showExitConfirm()
            }
        }
    }

    private fun showExitConfirm() {
        // The loading indicator stays up until the refresh callback dismisses it; that callback
        // then calls finishAllActivities and finishes this screen.
        showLoading(getString(StringIds.progressMessage), false)
        val controller = this
        viewModel.scheduleRefresh(this) {
            controller.dismissLoading()
            GlobalApp.getInstance().finishAllActivities()
            controller.finish()
        }
    }

    private fun bindVersionInfo() {
        val version = "V${app.media3.AppUtils.getVersionName(this)}"
        binding.footerText.text = version
        val versionCode = app.media3.AppUtils.getVersionCode(this@AboutActivity)
        val newestVersion = app.config.AppUpdateConfig.INSTANCE.getNewestAppVersion()
        // Example: version code 40 with newest 42 shows the row with its description and an active
        // dot, while 42 with 42 or 43 with 42 hides it.
        if (versionCode >= newestVersion) {
            binding.itvUpdate.visibility = View.GONE
        } else {
            val latestVersionMsg = getString(StringIds.newVersionFormat, getString(StringIds.newVersionFormatArg))
            binding.itvUpdate.apply {
                visibility = View.VISIBLE
                setDesc(latestVersionMsg)
                setActiveDot(true)
            }
        }
    }

    private fun trackPageView() {
        app.analytics.AnalyticsHelper.logEvent(this, "about_pv")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before the setup calls below, which all read the lateinit
        // binding and would throw if it were still unset.
        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupClickListeners()
        trackPageView()
        bindVersionInfo()
    }
}
