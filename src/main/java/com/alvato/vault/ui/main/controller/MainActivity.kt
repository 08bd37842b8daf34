/*
 * Hosts the app's home screen: a drawer layout with a main panel of function tiles, a cloud-sync
 * tip banner and a banner ad, plus a side panel inside the drawer. onCreate inflates the binding
 * first, because every later setup step reads views from it. It then wires the listeners,
 * registers for cloud sync and app broadcasts, starts SDK and maintenance work, and refreshes the
 * tiles. Tile and side-panel taps, menu choices, sync events and broadcasts all come back here and
 * either launch another screen or refresh a view. The ad controller follows the activity's pause,
 * resume and destroy, and the cloud listener added in onCreate is removed in onDestroy.
 */
package com.alvato.vault.ui.main.controller

import app.ads.AdManager
import app.analytics.AnalyticsHelper
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import app.beltato.StorageHelper
import ads.banner.BannerAdView
import app.billing.AppHelper
import app.billing.ReviewPrompt
import app.cloud.CloudPrefs
import app.cloud.SyncListener as CloudSyncListener
import app.cloud.CloudSyncService
import app.cloud.CloudUtils
import com.blankj.utilcode.util.BarUtils
import com.alvato.vault.app.AppState
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.ui.backup.controller.BackupActivity
import com.alvato.vault.ui.browser.controller.BrowserActivity
import com.alvato.vault.ui.clean.controller.CleanMainActivity
import com.alvato.vault.ui.cloud.controller.CloudSyncActivity
import com.alvato.vault.ui.common.controller.UserCenterActivity
import com.alvato.vault.ui.file.controller.FileBucketActivity
import com.alvato.vault.ui.main.view.CloudEnableTipsView
import com.alvato.vault.ui.main.view.MainFuncView
import com.alvato.vault.ui.main.view.MainSideView
import com.alvato.vault.ui.music.controller.MusicAlbumActivity
import com.alvato.vault.ui.settings.controller.AboutActivity
import com.alvato.vault.ui.settings.controller.SecuritySettingsActivity
import com.alvato.vault.ui.settings.controller.SettingsActivity
import com.alvato.vault.ui.trash.controller.TrashActivity
import app.config.RemoteConfigManager
import app.ui.binding.MainDrawerBinding
import app.util.applyInsetMarginsOrPadding
import app.log.Logger2 as AppLogger
import app.prefs.AppBroadcasts
import app.prefs.AppSettings
import app.prefs.DialogFactory
import app.prefs.NotificationHelper
import app.resources.DrawableRes2 as DrawableRes
import app.resources.MenuIds as MenuRes
import app.resources.ResourceIds
import app.resources.StringIds as StringRes
import app.storage.paths.VaultPaths
import app.billing2.VipSubscriptions
import com.alvato.vault.ui.main.controller.MainActivity2 as BaseMainActivity

class MainActivity : BaseMainActivity(), DrawerLayout.DrawerListener, MainFuncView.MainFuncListener, MainSideView.MainSideListener,
    CloudSyncListener, CloudEnableTipsView.CloudEnableTipsListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }

        /**
         * When GlobalApp counts two or more live activities, this launches into a fresh task that
         * clears the old one, so the home screen is not stacked on top of them; with fewer, it
         * does a plain start.
         */
        fun startSmart(context: Context) {
            if (GlobalApp.instance.activityCount >= 2) {
                startNewTask(context)
            } else {
                start(context)
            }
        }

        fun startNewTask(context: Context) {
            val intent = Intent(context, MainActivity::class.java).apply {
                // NEW_TASK combined with CLEAR_TASK makes Android finish every activity in the
                // target task before this one starts, so it becomes the task's only activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            context.startActivity(intent)
        }
    }
    /**
     * Assigned in onCreate before any other setup step; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: MainDrawerBinding
    /**
     * Stays null until setupViews, and stays null if createBannerForSlotA returns null; the ?.
     * calls then turn pause, resume and destroy into no-ops.
     */
    private var adController: BannerAdView? = null

    private fun refreshFuncView() {
        binding.mainContent.funcView.refresh()
    }

    private fun trackMainPageView() {
        AnalyticsHelper.logEvent(this, "main_pv")
    }

    private fun openSecuritySettings() {
        SecuritySettingsActivity.start(this)
    }

    private fun setupDrawer() {
        // Binds the toolbar's navigation icon to the drawer; the two string resources are the
        // accessibility descriptions for the open and close actions.
        val toggle = ActionBarDrawerToggle(
            this,
            binding.drawerLayout,
            binding.mainContent.toolbar,
            StringRes.settings,
            StringRes.videos
        )
        binding.drawerLayout.addDrawerListener(toggle)
        // Matches the toolbar icon to the drawer's current open or closed state, which matters
        // after a recreation with the drawer already open.
        toggle.syncState()
        // The activity also registers itself as a drawer listener, but all four of its drawer
        // callbacks are empty.
        binding.drawerLayout.addDrawerListener(this)
    }

    /**
     * Runs after ensurePermission in onCreate, once per activity creation; the two viewModel calls
     * go through the inherited view model.
     */
    private fun initSdks() {
        AdManager.initialize(this)
        AppHelper.handleFirstRun(this)
        viewModel.dailyCleanup(this)
        viewModel.performMaintenance(this)
        RemoteConfigManager.updateRemoteConfig(this)
        VipSubscriptions.resetSubscriptions(this)
        NotificationHelper.deleteOldChannels(this)
    }

    private fun registerCloudListener() {
        CloudSyncService.instance.addListener(this)
    }

    private fun registerBroadcastReceiver() {
        // Six actions are registered, but onBroadcastReceived below branches on only five;
        // APP_CONFIG_CHANGED reaches only the base handler through the super call.
        val intentFilter = IntentFilter().apply {
            addAction("com.alvato.vault.ACTION_PURCHASE_STATE_CHANGED")
            addAction("com.alvato.vault.ACTION_DEVICE_ADMIN_CHANGED")
            addAction("com.alvato.vault.ACTION_USER_INFO_CHANGED")
            addAction("com.alvato.vault.ACTION_BOOST_FINISH")
            addAction("com.alvato.vault.ACTION_CLEAN_FINISH")
            addAction("com.alvato.vault.ACTION_APP_CONFIG_CHANGED")
        }
        AppBroadcasts.registerReceiver2(receiver, intentFilter)
    }

    private fun setupViews() {
        // The header gets the window insets, and the callback forwards their top value to the side
        // panel's header so both panels are offset by the same amount.
        binding.mainContent.contentView.applyInsetMarginsOrPadding(top = binding.mainContent.headerLayout) {
            binding.sideView.setHeaderTopPadding(it.top)
        }
        binding.mainContent.funcView.listener = this
        binding.sideView.listener = this
        binding.mainContent.cloudTipsView.listener = this

        // In dark mode the content view is transparent; otherwise it gets the gradient drawable.
        if (AppSettings.isThemeDarkMode()) {
            binding.mainContent.contentView.setBackgroundColor(Color.TRANSPARENT)
        } else {
            binding.mainContent.contentView.setBackgroundResource(DrawableRes.bg_home_gradient)
        }

        adController = AdManager.createBannerForSlotA(this, binding.mainContent.adContainer)
        adController?.show()
    }

    private fun setupToolbar() {
        // Removes the default gap between the navigation icon and the toolbar title.
        binding.mainContent.toolbar.setContentInsetStartWithNavigation(0)
        setSupportActionBar(binding.mainContent.toolbar)
    }

    /**
     * Back never leaves the screen directly: a closed drawer is opened, and a second back press
     * with the drawer open shows the dialog instead.
     */
    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            DialogFactory.showActivityDialog(this)
        } else {
            binding.drawerLayout.openDrawer(GravityCompat.START)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MainDrawerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each step here depends on binding having been set just above.
        registerCloudListener()
        setupToolbar()
        setupDrawer()
        setupViews()
        registerBroadcastReceiver()

        ensurePermission()

        initSdks()

        refreshFuncView()
        trackMainPageView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuRes.menu_main, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerCloudListener so the CloudSyncService singleton stops calling back
        // into a destroyed activity.
        CloudSyncService.instance.removeListener(this)
        restoreHelper.stopUpdateFlow()
        adController?.destroy()
    }

    override fun onDrawerStateChanged(newState: Int) {}

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        AppLogger.debug("MainActivity", "onNewIntent")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Ids that match neither branch still fall through to return true, so every menu selection
        // is reported as handled.
        when (item.itemId) {
            ResourceIds.menu_profile -> {
                UserCenterActivity.start(this)
            }
            ResourceIds.menu_advance -> {
                AdvanceActivity.start(this)
            }
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        adController?.pause()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Re-evaluated whenever the menu is invalidated, for example by the sync callbacks below,
        // so the profile item follows AppHelper.isFeatureEnabled.
        menu.findItem(ResourceIds.menu_profile).isVisible = AppHelper.isFeatureEnabled
        return true
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Rebuilds the side panel after a state restore so it does not show stale content.
        binding.sideView.refreshContent()
    }

    override fun onResume() {
        super.onResume()
        AppLogger.debug("MainActivity", "onResume")
        adController?.resume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Stored on every focus change, so the AppState flag reflects the navigation bar as of the
        // latest focus gain or loss.
        AppState.instance.isShowBottomWallpaper = BarUtils.isNavBarVisible(this)
    }

    override fun onSyncCancelled() {
        super.onSyncCancelled()
        // Rebuilds the options menu, then shows the cloud tip again only if CloudPrefs allows it.
        invalidateOptionsMenu()
        binding.mainContent.cloudTipsView.isVisible = CloudPrefs.shouldShowCloudTips(this)
    }

    override fun onSyncStarted() {
        super.onSyncStarted()
        invalidateOptionsMenu()
        // While a sync runs, the cloud tip is always hidden.
        binding.mainContent.cloudTipsView.isVisible = false
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerClosed(drawerView: View) {}

    override fun onDrawerOpened(drawerView: View) {}

    override fun onAddClick(view: MainFuncView) {
        PhotoAlbumActivity.start(this, 17)
        AdManager.showInterstitial(this, true)
    }

    override fun onSyncClick(view: MainFuncView) {
        // Unlike the other tile handlers, this one shows no interstitial; it refreshes the tiles
        // right after launching the clean screen and logs main_clean.
        CleanMainActivity.launch(this, 17)
        refreshFuncView()
        AnalyticsHelper.logEvent(this, "main_clean")
    }

    override fun onSettingsClick(view: MainFuncView) {
        FileBucketActivity.start(this, 17)
        AdManager.showInterstitial(this, true)
    }

    override fun onSearchClick(view: MainFuncView) {
        VideoAlbumActivity.start(this, 17)
        AdManager.showInterstitial(this, true)
    }

    override fun onShareClick(view: MainFuncView) {
        MusicAlbumActivity.start(this, 17)
        AdManager.showInterstitial(this, true)
    }

    override fun onHelpClick(view: MainFuncView) {
        BrowserActivity.start(this, 17)
        AdManager.showInterstitial(this, true)
        AnalyticsHelper.logEvent(this, "main_browser")
    }

    override fun onProfileClick(view: MainSideView) {
        // Returns without doing anything while the feature is disabled, matching the profile menu
        // item, which is hidden in the same state.
        if (AppHelper.isFeatureDisabled) return
        UserCenterActivity.start(this)
    }

    override fun onVipClick(view: MainSideView) {
        SettingsActivity.start(this)
    }

    override fun onCloudClick(view: MainSideView) {
        CloudSyncActivity.start(this)
    }

    override fun onSettingsClick(view: MainSideView) {
        TrashActivity.launch(this)
    }

    override fun onHelpClick(view: MainSideView) {
        // Notifies the app that a rating was requested before opening the store page, then logs
        // side_rate.
        GlobalApp.instance.onRateRequested()
        VaultPaths.openPlayStore(this)
        AnalyticsHelper.logEvent(this, "side_rate")
    }

    override fun onFeedbackClick(view: MainSideView) {
        AboutActivity.start(this)
    }

    override fun onLockClick(view: MainSideView) {
        BackupActivity.start(this)
    }

    override fun onCloseClick(view: CloudEnableTipsView) {
        super.onCloseClick(view)
        binding.mainContent.cloudTipsView.isVisible = false
        // Hides the tip and records the dismissal time through CloudPrefs.
        CloudPrefs.setCloudTipsTime(this)
    }

    override fun onEnableClick(view: CloudEnableTipsView) {
        super.onEnableClick(view)
        CloudSyncActivity.start(this, true)
    }

    override fun onBroadcastReceived(context: Context, intent: Intent) {
        super.onBroadcastReceived(context, intent)
        // Boost and clean results change only the tiles, while purchase, device-admin and user
        // changes affect only the side panel; actions with no branch are ignored here.
        when (intent.action) {
            "com.alvato.vault.ACTION_BOOST_FINISH", "com.alvato.vault.ACTION_CLEAN_FINISH" -> {
                refreshFuncView()
            }
            "com.alvato.vault.ACTION_PURCHASE_STATE_CHANGED",
            "com.alvato.vault.ACTION_DEVICE_ADMIN_CHANGED",
            "com.alvato.vault.ACTION_USER_INFO_CHANGED" -> {
                binding.sideView.refreshContent()
            }
        }
    }

    /**
     * After a restore this runs cleanup steps in order, then shows at most one prompt: the review
     * prompt wins, and the security-question dialog appears only when no review prompt was shown.
     */
    override fun onRestoreDone() {
        super.onRestoreDone()
        binding.mainContent.cloudTipsView.updateVisibility()
        MediaManager.fixOrphanAlbums()
        CloudUtils.checkDailyReset(this)
        StorageHelper.deleteBackups(this)
        val showed = ReviewPrompt.showReviewPrompt(this)
        if (showed) return

        if (AppSettings.isSecurityQaEmpty()) {
            // The dialog's action opens security settings, so a user with empty security questions
            // is sent straight to the screen where they are set.
            DialogFactory.showRetryDialog(
                this,
                supportFragmentManager
            ) { openSecuritySettings() }
            // The hint flag is cleared as soon as the dialog is shown, not when the user acts on
            // it.
            AppSettings.setSecqaSetHint(false)
            return
        }
    }
}
