/*
 * Lists deleted videos in a four-column grid and lets the user select them for the actions bound
 * to the bottom option group. onCreate sets up the toolbar, then the grid, the adapter and an
 * observer on viewModel.medias, and only then calls loadData. Each loaded list reaches
 * onMediaLoaded, which hides the spinner, toggles the empty state and hands the items to the
 * adapter. Selection starts from a popup anchored on the toolbar: onSelectionReset recreates it,
 * its button calls onClearClick to enter selection mode, and the menu's done item resets back to
 * that popup.
 */
package com.alvato.vault.ui.trash.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.GridLayoutManager
import app.analytics.AnalyticsHelper
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.display.controller.FileDisplayActivity
import app.ui.binding.TrashBinding
import ui.recycler.decor.GridSpacingDecoration
import app.ui.adapter.VideoInfoSheet
import app.resources.DimenRes
import app.media.adapter2.BaseMediaAdapter
import app.media.adapter2.MediaCompactAdapter
import com.alvato.vault.R
import app.melnetia.MelneTiaActivity
import app.util.applyInsetMarginsOrPadding
import app.util.getDimensionPixels as dimenPx

class VideoTrashActivity : MelneTiaActivity(), BaseMediaAdapter.SelectionListener {
    private lateinit var binding: TrashBinding

    override val extraTag: Int get() {
        return 211
    }

    override val isMoveEnabled: Boolean get() {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TrashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupRecyclerView()

        registerFileReceiver()

        loadData()

        trackPageView()
    }

    override fun onSelectionReset() {
        super.onSelectionReset()
        // Runs after the superclass reset and rebuilds the popup each time, so the select button
        // is wired again whenever selection is cleared.
        holder.createView(anchor = binding.toolbar, resId = R.layout.popup_trash_select)
            .findViewById<View>(R.id.popup_select)
            .setOnClickListener { onClearClick(this, it) }
    }

    override fun loadData(refresh: Boolean) {
        super.loadData(refresh)
        // The full-screen loading view appears only on a non-refresh load; with refresh = true it
        // is hidden, and onMediaLoaded hides it in either case.
        binding.loadingView.isVisible = !refresh
        viewModel.loadMedias()
    }

    override fun createAdapter(): BaseMediaAdapter {
        return MediaCompactAdapter(this)
    }

    override fun onItemOpened(adapter: BaseMediaAdapter, item: SMedia, position: Int) {
        // A video with a local file opens in the display screen; one without a local file only
        // gets an info sheet.
        if (item.isLocalExist(this)) {
            FileDisplayActivity.launch(this, item)
        } else {
            VideoInfoSheet.newInstance(supportFragmentManager, item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_trash, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_done) {
            onSelectionReset()
        }
        // Every item is reported as handled, whether or not it is menu_done.
        return true
    }


    private fun onMediaLoaded(mediaItems: List<SMedia>) {
        binding.loadingView.visibility = View.GONE
        // An empty list shows the empty-state view; any non-empty list hides it.
        binding.detailState.isVisible = mediaItems.isEmpty()

        adapter.items = mediaItems
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "trash_video_pv")
    }

    /**
     * The list's bottom padding is the bottom inset plus listBottomPadding; for example, a 48 px
     * inset and 16 px of padding give 64 px.
     */
    private fun setupRecyclerView() {
        // Keep the list content clear of the bottom system inset
        binding.contentFrame.applyInsetMarginsOrPadding(bottom = binding.frame) { insets ->
            binding.recyclerView.updatePadding(
                bottom = insets.bottom + dimenPx(DimenRes.listBottomPadding)
            )
        }
        bindBottomOptions(binding.groupSelectOptions)

        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(this@VideoTrashActivity, 4)
            addItemDecoration(
                GridSpacingDecoration()
                    .setIncludeEdge(true)
                    .setSpacing(dimenPx(DimenRes.gridSpacing))
            )
            adapter = this@VideoTrashActivity.adapter
        }
        // Routes the adapter's selection callbacks to this activity through SelectionListener.
        adapter.setListener(this)

        viewModel.medias.observe(this) {
            this.onMediaLoaded(it!!)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun onClearClick(activity: VideoTrashActivity, view: View) {
        // Dismisses the popup before the adapter switches into selection mode.
        activity.holder.dismiss()
        activity.adapter.enterSelection(true)
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, VideoTrashActivity::class.java))
        }
    }
}
