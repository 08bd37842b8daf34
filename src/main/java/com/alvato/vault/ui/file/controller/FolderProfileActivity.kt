package com.alvato.vault.ui.file.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsHelper
import app.base.BaseActivity2
import com.alvato.vault.modules.kernel.AlbumUtils
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.ui.hiboard.controller.HiboardFlowerActivity
import app.album.AlbumDao
import app.album.MediaDao
import app.ui.binding.ScrollableScreenBinding as ToolbarScrollBinding
import app.dialog.RenameFragment
import app.prefs.AppBroadcasts
import app.prefs.DialogFactory
import app.resources.ColorRes
import app.resources.StringIds
import app.util.getColorCompat
import app.util.showToastResId
import app.util.applyBottomInsetPadding

/**
 * Activity for displaying folder information
 * Shows folder name and summary, with rename and delete actions for custom folders
 */
class FolderProfileActivity : BaseActivity2() {
    companion object {
        /**
         * Start activity to display folder properties
         */
        fun start(context: Context, albumId: String) {
            val intent = Intent(context, FolderProfileActivity::class.java)
            intent.putExtra("EXTRA_ALBUM_ID", albumId)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ToolbarScrollBinding

    private var albumId: String = ""
    private var album: SAlbum = SAlbum.empty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ToolbarScrollBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Initialize activity components
        readAlbumFromIntent()
        setupToolbar()
        setupScrollView()
        trackPageView()
        // Must run after readAlbumFromIntent, since it reads album for the title, summary and
        // which actions to show.
        bindAlbumInfo()
    }

    /**
     * Read album data from intent
     */
    private fun readAlbumFromIntent() {
        // A missing extra or an unknown id leaves album as SAlbum.empty(), so binding below still
        // works without null checks.
        albumId = intent.getStringExtra("EXTRA_ALBUM_ID") ?: ""
        album = AlbumDao.findByUid(albumId, true) ?: SAlbum.empty()
    }

    /**
     * Setup toolbar with navigation
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Setup scroll view with bottom inset
     */
    private fun setupScrollView() {
        // Apply bottom inset padding using extension
        binding.scrollView.applyBottomInsetPadding()

        // Set colors
        binding.appBar.imvDeleteIcon.setColorFilter(getColorCompat(ColorRes.deleteIconTint))
    }

    /**
     * Track page view for analytics
     */
    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "folder_profile_pv")
    }

    /**
     * Bind album information to UI
     */
    private fun bindAlbumInfo() {
        binding.appBar.tvName.text = album.getName(this)
        binding.appBar.textTwo.text = album.formatSummary(this)

        if (album.isDefault()) {
            // Hide actions for default album
            binding.appBar.itvAlbumDelete.visibility = View.GONE
            binding.appBar.imvNameEdit.visibility = View.GONE
        } else {
            // Show actions for custom albums
            binding.appBar.itvAlbumDelete.visibility = View.VISIBLE
            binding.appBar.imvNameEdit.visibility = View.VISIBLE

            // Bind rename action
            binding.appBar.layoutTwo.setOnClickListener {
                showRenameDialog()
            }

            // Bind delete action (only for empty albums)
            if (album.isEmptyList()) {
                binding.appBar.imvDeleteIcon.visibility = View.VISIBLE
                binding.appBar.itvAlbumDelete.setOnClickListener {
                    showDeleteConfirm()
                }
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift.
                binding.appBar.imvDeleteIcon.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Show rename dialog for the album
     */
    private fun showRenameDialog() {
        val fragment = RenameFragment.show(supportFragmentManager, album.name)
        fragment.setOnConfirmListener {
            renameAlbum(it)
        }
    }

    /**
     * Show delete confirmation for the album
     */
    private fun showDeleteConfirm() {
        DialogFactory.showNamedPrompt(this, supportFragmentManager, album.getName(this)) {
            deleteAlbum()
        }
    }

    /**
     * Rename album to new name
     */
    private fun renameAlbum(newName: String) {
        // Changes the in-memory album and hands it to updateCloudState. The title is set directly
        // instead of reloading the album.
        album.name = newName
        album.lastTime = System.currentTimeMillis()
        AlbumUtils.updateCloudState(album)
        logAction(100)

        // Update UI
        binding.appBar.tvName.text = newName
    }

    /**
     * Delete the album if empty
     */
    private fun deleteAlbum() {
        // Checks again at confirm time, because media may have been added after the screen was
        // bound.
        if (MediaDao.listLatestInAlbum(albumId).isNotEmpty()) {
            showToastResId(StringIds.folderNotEmpty)
            return
        }

        AlbumUtils.markDeleted(album)
        // Type 102 makes an AlbumMediaActivity showing this album finish itself.
        logAction(102)
        goToHiboardAndFinish()
    }

    /**
     * Broadcast an album change of the given type
     */
    private fun logAction(type: Int) {
        // The tag 201 is compared with each receiver's requestTag. A receiver whose tag equals 201
        // ignores this change.
        AppBroadcasts.sendAlbumChanged(albumId, type, 201)
    }

    /**
     * Navigate to Hiboard and finish activity
     */
    private fun goToHiboardAndFinish() {
        val module = getString(StringIds.deleteDoneTitle)
        val title = getString(StringIds.deleteDoneMessage, module)

        HiboardFlowerActivity.start(this, module, title)
        // Finishing keeps back navigation from returning to the profile of a deleted folder.
        finish()
    }
}
