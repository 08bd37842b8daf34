/*
 * Shows and edits the cloud sync settings: a cloud sync switch, a Wi-Fi sync switch, per-media
 * quota rows, pull-to-refresh to start a sync, and a menu action that saves a capture of the
 * screen. The activity registers with the shared CloudSyncService as a SyncListener in onCreate
 * and unregisters in onDestroy. The sync start, finish, cancel and error callbacks, along with
 * Google sign-in success, all redraw the screen through refreshUi. refreshUi reads CloudPrefs and
 * MediaDao each time, so the screen follows stored state and keeps no state of its own.
 */
package com.alvato.vault.ui.cloud.controller

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.album.MediaDao
import app.analytics.AnalyticsHelper
import app.artwork.ArtworkViewModel
import app.base.GoogleAuthActivity
import app.billing.AppHelper
import app.ui.binding.CacheItem as SwipeRefreshBinding
import app.cloud.CloudPrefs
import app.cloud.CloudSyncService
import app.cloud.SyncListener
import app.resources.MenuIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.util.applyBottomInsetPadding as applyBottomInsets
import app.util.captureBitmap
import app.util.getThemeColor as getColorByAttr
import app.util.showToastText as showToast
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.hiboard.controller.HiboardFlowerActivity

class CloudSyncActivity : GoogleAuthActivity(), SyncListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Lazy, so ViewModelProvider is only reached the first time the save menu item is used.
     */
    private val viewModel: ArtworkViewModel by lazy {
        createViewModel(this)
    }

    private lateinit var binding: SwipeRefreshBinding

    companion object {
        /**
         * The flag travels as "EXTRA_VALUE" and is read back in handleIntentExtras; passing true
         * asks for Google sign-in on arrival.
         */
        fun start(context: Context, autoSync: Boolean = false) {
            val intent = Intent(context, CloudSyncActivity::class.java).apply {
                putExtra("EXTRA_VALUE", autoSync)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SwipeRefreshBinding.inflate(layoutInflater)
        setContentView(binding.root)

        handleIntentExtras()

        setupToolbar()
        setupListeners()
        // finish() does not end onCreate, so refreshUi and trackPageView below still run for
        // users without the full version.
        closeIfNeeded()
        refreshUi()

        trackPageView()
    }

    private fun closeIfNeeded() {
        if (!AppHelper.isFullVersion) {
            finish()
        }
    }

    private fun handleIntentExtras() {
        // Registration happens before closeIfNeeded, so even an activity that finishes at once is
        // registered; onDestroy is what removes it.
        CloudSyncService.instance.addListener(this)

        // For example, start(context, true) with auto sync off starts sign-in; with auto sync
        // already on, or with the extra absent (default false), nothing happens.
        if (!CloudPrefs.isAutoSync(this) && intent.getBooleanExtra("EXTRA_VALUE", false)) {
            requestGoogleAuth()
        }
    }

    private fun setupListeners() {
        binding.scrollView.applyBottomInsets()
        binding.header.itvCloudSync.setOnClickListener {
            startSignInOrSync()
        }
        binding.header.itvWifiSync.setOnClickListener {
            toggleSync()
        }
        binding.refreshLayout.setColorSchemeColors(getColorByAttr(androidx.appcompat.R.attr.colorAccent))
        binding.refreshLayout.setOnRefreshListener(this)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.cloud_sync, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ResourceIds.menu_save) {
            // A null capture ends handling with no loading shown and nothing saved; true is still
            // returned so the item counts as handled.
            val bitmap = binding.refreshLayout.captureBitmap(Bitmap.Config.RGB_565) ?: return true
            val hint = getString(StringIds.saving)
            showLoading(hint, false)
            val successText = getString(StringIds.saved_to, getString(StringIds.gallery))
            // The callback is what closes the loading shown just above, so the loading stays
            // visible until saveArtwork calls back.
            viewModel.saveArtwork(this, bitmap) {
                dismissLoading()
                showToast(successText)
            }
        }
        return true
    }

    /**
     * Shows the "off" description; it is used right after sync is turned off in startSignInOrSync.
     */
    private fun openFlowerHintPrimary() {
        HiboardFlowerActivity.start(
            this,
            getString(StringIds.cloud_sync),
            getString(StringIds.cloud_sync_off_desc)
        )
    }

    /**
     * Shows the "on" description; it is used after Google sign-in succeeds.
     */
    private fun openFlowerHintSecondary() {
        HiboardFlowerActivity.start(
            this,
            getString(StringIds.cloud_sync),
            getString(StringIds.cloud_sync_on_desc)
        )
    }

    /**
     * This changes no view itself. The switch is redrawn later by refreshUi, either from a sync
     * callback or from onGoogleAuthSuccess.
     */
    private fun startSignInOrSync() {
        if (CloudPrefs.isAutoSync(this)) {
            CloudSyncService.instance.onFinish()
            openFlowerHintPrimary()
        } else {
            requestGoogleAuth()
        }
    }

    /**
     * Sets the switch and the stored flag to the same value together, so they stay in step without
     * a full refreshUi.
     */
    private fun toggleSync() {
        val isWifiSync = CloudPrefs.isWifiSync(this)
        if (isWifiSync) {
            binding.header.itvWifiSync.setSwitchChecked(false)
            CloudPrefs.setWifiSync(this, false)
        } else {
            binding.header.itvWifiSync.setSwitchChecked(true)
            CloudPrefs.setWifiSync(this, true)
        }
    }

    private fun createViewModel(activity: CloudSyncActivity): ArtworkViewModel {
        return ViewModelProvider(activity).get(ArtworkViewModel::class.java)
    }

    /**
     * Visibility here follows CloudPrefs.isAutoSync. With it on, the settings and detail rows show
     * and pull-to-refresh is enabled. With it off, they hide and the refresh layout is disabled,
     * so onRefresh cannot fire while sync is off.
     */
    private fun refreshUi() {
        binding.header.storageQuotaView.refresh()

        binding.header.itvWifiSync.setSwitchChecked(CloudPrefs.isWifiSync(this))
        if (CloudPrefs.isAutoSync(this)) {
            binding.header.txvSettings.visibility = View.VISIBLE
            binding.header.itvWifiSync.visibility = View.VISIBLE
            binding.header.txvDetails.visibility = View.VISIBLE
            binding.header.itvPhotos.visibility = View.VISIBLE
            binding.header.itvVideos.visibility = View.VISIBLE
            binding.header.itvAudios.visibility = View.VISIBLE
            binding.header.itvFiles.visibility = View.VISIBLE
            binding.header.divBottom.visibility = View.VISIBLE

            binding.header.itvCloudSync.setSwitchChecked(true)
            binding.header.itvCloudSync.setDesc(getString(StringIds.cloud_sync_on_desc))

            binding.refreshLayout.isEnabled = true
        } else {
            binding.header.txvSettings.visibility = View.GONE
            binding.header.itvWifiSync.visibility = View.GONE
            binding.header.txvDetails.visibility = View.GONE
            binding.header.itvPhotos.visibility = View.GONE
            binding.header.itvVideos.visibility = View.GONE
            binding.header.itvAudios.visibility = View.GONE
            binding.header.itvFiles.visibility = View.GONE
            binding.header.divBottom.visibility = View.GONE

            binding.header.itvCloudSync.setSwitchChecked(false)
            binding.header.itvCloudSync.setDesc(getString(StringIds.cloud_sync_off_desc))

            binding.refreshLayout.isEnabled = false
        }

        // Quota rows are rebound on every call, even while hidden, so they are current as soon as
        // auto sync turns on.
        binding.header.itvPhotos.bindQuota(MediaDao.getCloudImageStats())
        binding.header.itvVideos.bindQuota(MediaDao.getCloudVideoStats())
        binding.header.itvAudios.bindQuota(MediaDao.getCloudAudioStats())
        binding.header.itvFiles.bindQuota(MediaDao.getCloudDocStats())
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "cloud_sync_pv")
    }

    /**
     * The "on" hint opens before refreshUi redraws the switch from the newly stored state.
     */
    override fun onGoogleAuthSuccess(token: String) {
        super.onGoogleAuthSuccess(token)

        openFlowerHintSecondary()
        refreshUi()

        AnalyticsHelper.logEvent(this, "cloud_sync_auth")
    }

    override fun onDestroy() {
        super.onDestroy()

        CloudSyncService.instance.removeListener(this)
    }

    override fun onSyncStarted() {
        super.onSyncStarted()
        refreshUi()
    }

    /**
     * Progress and per-media callbacks only pass through to super; the screen is redrawn only on
     * start, finish, cancel and error.
     */
    override fun onProgress(progress: Int) {
        super.onProgress(progress)
    }

    override fun onMediaUpdated(media: SMedia) {
        super.onMediaUpdated(media)
    }

    override fun onMediaRemoved(media: SMedia) {
        super.onMediaRemoved(media)
    }

    override fun onMediaAdded(media: SMedia) {
        super.onMediaAdded(media)
    }

    override fun onSyncFinished() {
        super.onSyncFinished()
        refreshUi()
    }

    override fun onSyncCancelled() {
        super.onSyncCancelled()
        refreshUi()
    }

    override fun onError(errCode: Int) {
        super.onError(errCode)
        refreshUi()
    }

    override fun onRefresh() {
        // The stored auto-sync time is set to 0L before onPrepare is called, so the service reads
        // the reset value.
        CloudPrefs.setAutoSyncTime(this, 0L)
        CloudSyncService.instance.onPrepare()
        // Stop the refresh indicator after a fixed delay
        postDelayed(16, 3000L) {
            binding.refreshLayout.isRefreshing = false
        }
    }
}
