/*
 * Shows trashed music as a vertical list. onCreate inflates the binding, wires the toolbar and the
 * list, registers the file receiver, requests data and logs a page view, in that order. Each
 * emission of the view model's music live data goes through showMedias into the adapter that
 * createAdapter supplies. The options menu item and onSelectionReset swap in an edit toolbar whose
 * reset button dismisses it and puts the adapter into selection mode.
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
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsHelper
import app.media.adapter2.BaseMediaAdapter
import app.media.adapter2.MediaDetailAdapter
import com.alvato.vault.R
import app.melnetia.MelneTiaActivity
import app.ui.binding.TrashListBinding
import app.ui.player.MediaInfoFragment
import app.resources.DimenIds
import app.util.applyInsetMarginsOrPadding
import app.util.getDimensionPixels
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.display.controller.FileDisplayActivity
import com.safedk.android.utils.Logger

class MusicTrashActivity : MelneTiaActivity(), BaseMediaAdapter.SelectionListener {
    /**
     * Assigned in onCreate before setupToolbar and setupContent read it; any earlier access
     * throws.
     */
    private lateinit var binding: TrashListBinding
    override val extraTag: Int
        get() = 211
    /**
     * False here, while the photo trash screen returns true for the same property.
     */
    override val isMoveEnabled: Boolean
        get() = false

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MusicTrashActivity::class.java)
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
        // The loading view is hidden on every result, so an empty list replaces the spinner with
        // the empty view instead of leaving it up.
        binding.loadingView.isVisible = false
        binding.emptyView.isVisible = medias.isEmpty()

        adapter.items = medias
    }

    private fun trackScreenView() {
        AnalyticsHelper.logEvent(this, "trash_music_pv")
    }

    private fun setupContent() {
        // The bottom inset accounts for the footer container, and listBottomSpace is added so the
        // last row can scroll clear of the footer.
        binding.contentFrame.applyInsetMarginsOrPadding(bottom = binding.footerContainer) {
            binding.recyclerView.updatePadding(
                bottom = it.bottom + this@MusicTrashActivity.getDimensionPixels(DimenIds.listBottomSpace)
            )
        }
        bindBottomOptions(binding.bottomOptions)

        binding.recyclerView.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@MusicTrashActivity)
            adapter = this@MusicTrashActivity.adapter
        }
        // Registers this activity so onItemOpened and the selection callbacks reach it.
        adapter.setListener(this)

        // Tied to the activity lifecycle, and each emitted list fully replaces the adapter items.
        viewModel.musicListData().observe(this) { showMedias(it) }
    }

    private fun onNavigateBack(view: View) {
        onBackPressed()
    }

    private fun onClearClick(view: View) {
        // The edit toolbar is dismissed first, so leaving selection mode does not leave it
        // showing.
        this.holder.dismiss()
        adapter.enterSelection(true)
    }

    override fun onSelectionReset() {
        // The base reset runs first, then the edit toolbar layout is placed over the regular
        // toolbar.
        super.onSelectionReset()
        holder.createView(binding.toolbar, R.layout.toolbar_trash_edit).run {
            findViewById<View>(R.id.reset).setOnClickListener { onClearClick(it) }
        }
    }

    override fun onItemOpened(adapter: BaseMediaAdapter, item: SMedia, position: Int) {
        // A locally present file opens in the file display screen; otherwise only its details are
        // shown in a fragment.
        if (item.isLocalExist(this)) {
            FileDisplayActivity.launch(this, item)
        } else {
            MediaInfoFragment.newInstance(supportFragmentManager, item)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener(::onNavigateBack)
    }

    override fun createAdapter(): BaseMediaAdapter {
        return MediaDetailAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TrashListBinding.inflate(layoutInflater)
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
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        when (itemId) {
            // This menu item shows the edit toolbar in the same way a selection reset does.
            R.id.clefTag -> {
                onSelectionReset()
            }
        }
        // Every item is reported as handled, including unmatched ones, so none reach the
        // superclass.
        return true
    }

    override fun loadData(refresh: Boolean) {
        super.loadData(refresh)
        // The spinner shows only on a non-refresh load. For example, refresh false shows it until
        // showMedias hides it, while refresh true keeps the current list visible.
        binding.loadingView.isVisible = !refresh

        viewModel.reloadMusic()
    }
}
