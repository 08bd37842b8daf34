/*
 * Base screen for the clean summary, where five cards are each fed by one LiveData of a shared
 * MediaViewModel. onCreate inflates the layout and wires the toolbar, the summary click, the card
 * hooks and the observers, then asks for storage permission. With permission, loadAllData asks the
 * model for all five groups. A refusal finishes the activity. Subclasses react by overriding the
 * open hooks. The permission callbacks and onActivityResult rerun the check or reload one group or
 * all groups. The observers must be registered before any load, which the call order in onCreate
 * ensures.
 */
package com.alvato.vault.ui.clean.controller

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.media3.PermissionHelper
import app.prefs.PermissionHelper as PrefsPermissionHelper
import app.ui.binding.ScrollToolbarBinding
import app.util.applyBottomInsetPadding
import app.viewmodel.MediaViewModel

abstract class CleanBaseActivity : BaseActivity() {

    companion object

    private lateinit var binding: ScrollToolbarBinding
    /**
     * Created on first access, which happens in setupViews, and scoped to this activity by
     * ViewModelProvider.
     */
    protected val viewModel: MediaViewModel by lazy { ViewModelProvider(this)[MediaViewModel::class.java] }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScrollToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        setupViews()
        checkPermissionAndLoad()
    }


    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        // The navigation icon acts the same as the system back action.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun setupViews() {
        binding.scrollView.applyBottomInsetPadding()
        binding.includedBar.summaryText.setOnClickListener { onCleanClicked() }
        binding.includedBar.hideFilesView.setBlockClickAction { onHideFilesCleanHook() }
        binding.includedBar.appDatumsView.setBlockClickAction { onAppDatumsCleanHook() }
        binding.includedBar.bigFilesView.setBlockClickAction { onBigFilesCleanHook() }
        binding.includedBar.videoView.setBlockClickAction { onVideoCleanHook() }
        binding.includedBar.apkView.setBlockClickAction { onApkCleanHook() }
        // Each card observes one group: recent to hidden files, items to app data, folders to big
        // files, trash to videos and photos to APKs. A reload therefore updates only its own card.
        viewModel.apply {
            getRecent().observe(this@CleanBaseActivity) {
                binding.includedBar.hideFilesView.showFiles(it)
            }
            getItems().observe(this@CleanBaseActivity) {
                binding.includedBar.appDatumsView.showAppDatums(it)
            }
            folders.observe(this@CleanBaseActivity) {
                binding.includedBar.bigFilesView.showFiles(it)
            }
            getTrash().observe(this@CleanBaseActivity) {
                binding.includedBar.videoView.showVideos(it)
            }
            getPhotos().observe(this@CleanBaseActivity) {
                binding.includedBar.apkView.showApkList(it)
            }
        }
    }

    private fun checkPermissionAndLoad() {
        // When permission is held the data loads; in the doRequest branch the activity finishes.
        PrefsPermissionHelper.requestStoragePermissions(
            this,
            doHasPerms = { loadAllData() },
            doRequest = { finish() }
        )
    }

    private fun loadAllData() {
        viewModel.loadRecent(this)
        viewModel.loadItems(this)
        viewModel.loadFolders(this)
        viewModel.loadTrash()
        viewModel.loadPhotos(this)
        // The placeholder is shown after the five load requests have been issued.
        binding.includedBar.placeholderView.showPlaceholder()
    }

    private fun onCleanClicked() {
        // Without storage access the click reruns the permission flow, which reloads the data if
        // permission is granted, instead of starting a clean.
        if (!PermissionHelper.hasStorageAccess(this)) {
            checkPermissionAndLoad()
            return
        }
        onStartClean()
    }

    /**
     * These no-op defaults make each hook optional. onStartClean runs only after the storage check
     * in onCleanClicked passes.
     */
    protected open fun onStartClean() {}
    protected open fun onHideFilesCleanHook() {}
    protected open fun onAppDatumsCleanHook() {}
    protected open fun onBigFilesCleanHook() {}
    protected open fun onVideoCleanHook() {}
    protected open fun onApkCleanHook() {}

    override fun onAuthFailed() {
        // A failed auth or a denied manage-storage request starts the permission check again,
        // while a plain storage denial closes the screen.
        super.onAuthFailed()
        checkPermissionAndLoad()
    }

    override fun onManageStorageDenied() {
        super.onManageStorageDenied()
        checkPermissionAndLoad()
    }

    override fun onStorageDenied() {
        super.onStorageDenied()
        finish()
    }

    override fun onStorageGranted() {
        super.onStorageGranted()
        loadAllData()
    }

    override fun onManageStorageGranted() {
        super.onManageStorageGranted()
        loadAllData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results change nothing. Request codes outside 16 to 21 are also
        // ignored.
        if (resultCode != RESULT_OK) return
        // 16 refreshes every group, 17-21 refresh a single group
        when (requestCode) {
            // Each single-group case clears its card, shows the placeholder and reloads only the
            // matching group, so the observer refills that card.
            17 -> {
                binding.includedBar.appDatumsView.resetView()
                binding.includedBar.placeholderView.showPlaceholder()
                viewModel.loadItems(this)
            }
            18 -> {
                binding.includedBar.bigFilesView.showEmpty()
                binding.includedBar.placeholderView.showPlaceholder()
                viewModel.loadFolders(this)
            }
            19 -> {
                binding.includedBar.videoView.reset()
                binding.includedBar.placeholderView.showPlaceholder()
                viewModel.loadTrash()
            }
            20 -> {
                binding.includedBar.apkView.resetView()
                binding.includedBar.placeholderView.showPlaceholder()
                viewModel.loadPhotos(this)
            }

            21 -> {
                binding.includedBar.hideFilesView.showEmpty()
                binding.includedBar.placeholderView.showPlaceholder()
                viewModel.loadRecent(this)
            }
            // Clears all five cards, then loadAllData reloads all five groups and shows the
            // placeholder.
            16 -> {
                binding.includedBar.appDatumsView.resetView()
                binding.includedBar.bigFilesView.showEmpty()
                binding.includedBar.videoView.reset()
                binding.includedBar.apkView.resetView()
                binding.includedBar.hideFilesView.showEmpty()
                loadAllData()
            }
        }
    }
}
