/*
 * Shows trashed photos as a four-column thumbnail grid with edge-inclusive spacing. It runs the
 * same lifecycle as the music trash screen: inflate, set up toolbar and content, register the file
 * receiver, load, then log a page view. Each photo list the view model emits goes through
 * showMedias into the thumbnail adapter. Opening an item chooses between the file display screen
 * and a bottom info sheet, depending on whether a local copy exists. The options menu item
 * rebuilds an edit toolbar whose reset button starts multi-selection.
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
import app.media.adapter2.BaseMediaAdapter
import app.media.adapter2.MediaThumbAdapter
import com.alvato.vault.R
import app.melnetia.MelneTiaActivity
import app.ui.adapter.MediaInfoSheet
import app.ui.binding.TrashListBinding2 as TrashGridBinding
import app.resources.DimenIds
import app.util.applyInsetMarginsOrPadding
import app.util.getDimensionPixels
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.display.controller.FileDisplayActivity
import com.safedk.android.utils.Logger
import ui.recycler.decor.GridSpacingDecoration

class PhotoTrashActivity : MelneTiaActivity(), BaseMediaAdapter.SelectionListener {
    /**
     * Assigned in onCreate before any setup step uses it; reading it earlier throws.
     */
    private lateinit var binding: TrashGridBinding
    override val extraTag: Int
        get() = 211
    /**
     * True here, while the music trash screen returns false for the same property.
     */
    override val isMoveEnabled: Boolean
        get() = true

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PhotoTrashActivity::class.java)
            startActivitySafely(context, intent)
        }

        // Logs the call before starting the activity; a null intent is ignored
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    private fun showMedias(medias: List<SMedia>) {
        // The loading view is hidden on every result; an empty list then shows the empty view in
        // place of the grid.
        binding.loadingView.isVisible = false
        binding.emptyView.isVisible = medias.isEmpty()

        adapter.items = medias
    }

    private fun trackScreenView() {
        AnalyticsHelper.logEvent(this, "trash_photo_pv")
    }

    private fun setupContent() {
        // The bottom inset is measured against the bottom container, and gridItemSpace-independent
        // listBottomSpace is added so the last grid row can scroll above it.
        binding.contentFrame.applyInsetMarginsOrPadding(bottom = binding.bottomContainer) {
            binding.recyclerView.updatePadding(
                bottom = it.bottom + this@PhotoTrashActivity.getDimensionPixels(DimenIds.listBottomSpace)
            )
        }
        bindBottomOptions(binding.bottomOptions)

        binding.recyclerView.run {
            setHasFixedSize(true)
            // Four thumbnails per row. The spacing decoration below with includeEdge also pads the
            // outer columns, so edge and inner gaps match.
            layoutManager = GridLayoutManager(this@PhotoTrashActivity, 4)
            addItemDecoration(
                GridSpacingDecoration()
                    .setIncludeEdge(true)
                    .setSpacing(this@PhotoTrashActivity.getDimensionPixels(DimenIds.gridItemSpace))
            )
            adapter = this@PhotoTrashActivity.adapter
        }
        // This activity receives the adapter's open and selection callbacks.
        adapter.setListener(this)

        // The observer follows the activity lifecycle, and each list it receives replaces the grid
        // contents.
        viewModel.photoListData().observe(this) { showMedias(it) }
    }

    private fun onNavigateBack(view: View) {
        onBackPressed()
    }

    private fun onClearClick(view: View) {
        // The edit toolbar is dismissed before the adapter switches into selection mode.
        this.holder.dismiss()
        adapter.enterSelection(true)
    }

    override fun onSelectionReset() {
        // The base reset runs first, then the edit toolbar is created on the regular toolbar.
        super.onSelectionReset()
        holder.createView(binding.toolbar, R.layout.toolbar_trash_edit).run {
            findViewById<View>(R.id.reset).setOnClickListener { onClearClick(it) }
        }
    }

    override fun onItemOpened(adapter: BaseMediaAdapter, item: SMedia, position: Int) {
        // A file that exists locally opens full screen; a missing one falls back to the info
        // sheet.
        if (item.isLocalExist(this)) {
            FileDisplayActivity.launch(this, item)
        } else {
            MediaInfoSheet.newInstance(supportFragmentManager, item)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        // The navigation icon behaves like the back button.
        binding.toolbar.setNavigationOnClickListener(::onNavigateBack)
    }

    override fun createAdapter(): BaseMediaAdapter {
        return MediaThumbAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TrashGridBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupContent()

        registerFileReceiver()
        loadData()

        trackScreenView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_trash, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Nothing is changed per display; returning true keeps the menu shown.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        when (itemId) {
            R.id.clefTag -> {
                onSelectionReset()
            }
        }
        // Returns true for every item, matched or not, so none reach the superclass.
        return true
    }

    override fun loadData(refresh: Boolean) {
        super.loadData(refresh)
        // With refresh false the spinner stays up until showMedias hides it; a refresh keeps the
        // existing grid visible while photos reload.
        binding.loadingView.isVisible = !refresh

        viewModel.reloadPhotos()
    }
}
