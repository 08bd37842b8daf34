/*
 * Shows the trash overview: four rows for photos, videos, audio and documents, each opening its
 * own trash screen and labeled with a summary of that category's deleted items from MediaDao.
 * onCreate inflates the layout, wires the toolbar and row clicks, registers a broadcast receiver,
 * logs a page view and fills the summaries. The receiver forwards to onBroadcastReceived, which
 * recomputes every summary when files change, a cloud sync finishes or a data restore finishes.
 * onDestroy unregisters the receiver, pairing it with the registration made in onCreate.
 */
package com.alvato.vault.ui.trash.controller

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import app.analytics.AnalyticsHelper
import app.base.ActivityHelper
import app.base.AlbumEventListener
import app.base.BaseActivity
import app.prefs.AppBroadcasts
import app.ui.binding.NestedScrollToolbarBinding
import app.album.MediaDao
import app.util.applyBottomInsetPadding

class TrashActivity : BaseActivity(), AlbumEventListener {
    private lateinit var binding: NestedScrollToolbarBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NestedScrollToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupListeners()

        registerReceiver()
        trackPageView()
        updateDescriptions()
    }

    /**
     * Initialized at construction, before onCreate runs, so registerReceiver can already pass it
     * to AppBroadcasts.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onBroadcastReceived(context, intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in onCreate, so the receiver no longer calls into this
        // destroyed activity.
        AppBroadcasts.unregisterReceiver2(receiver)
    }

    override fun isLockScreen(): Boolean {
        return ActivityHelper.isLockScreen(this)
    }

    override fun onBroadcastReceived(context: Context, intent: Intent) {
        super.onBroadcastReceived(context, intent)
        // The superclass sees every broadcast first; one without an action returns here, and
        // actions not listed below have no effect.
        when (intent.action ?: return) {
            "com.alvato.vault.ACTION_FILES_CHANGED",
            "com.alvato.vault.ACTION_CLOUD_SYNC_FINISH",
            "com.alvato.vault.ACTION_DATA_RESTORE_FINISH" -> {
                updateDescriptions()
            }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun setupListeners() {
        binding.scrollView.applyBottomInsetPadding()
        binding.content.photoKind.setOnClickListener { PhotoTrashActivity.start(this) }
        binding.content.videoKind.setOnClickListener { VideoTrashActivity.launch(this) }
        binding.content.audioKind.setOnClickListener { MusicTrashActivity.start(this) }
        binding.content.docKind.setOnClickListener { FileTrashActivity.start(this) }
    }

    private fun registerReceiver() {
        IntentFilter().apply {
            addAction("com.alvato.vault.ACTION_FILES_CHANGED")
            addAction("com.alvato.vault.ACTION_CLOUD_SYNC_FINISH")
            addAction("com.alvato.vault.ACTION_DATA_RESTORE_FINISH")
        }.also {
            AppBroadcasts.registerReceiver2(receiver, it)
        }
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "trash_pv")
    }

    private fun updateDescriptions() {
        // Each row's text comes from a direct MediaDao query that is formatted in place, so every
        // call runs all four queries within the call.
        binding.content.photoKind.setDesc(MediaDao.getDeletedImageStats().formatSummary(this))
        binding.content.videoKind.setDesc(MediaDao.getDeletedVideoStats().formatSummary(this))
        binding.content.audioKind.setDesc(MediaDao.getDeletedAudioStats().formatSummary(this))
        binding.content.docKind.setDesc(MediaDao.getDeletedDocStats().formatSummary(this))
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, TrashActivity::class.java))
        }
    }
}
