/*
 * A screen that lists media loaded by the inherited view model in a recycler and lets the user
 * open items or enter a selection mode. onCreate inflates the binding first and then sets up the
 * toolbar and content. The content setup attaches the medias observer before loadData asks the
 * view model to reload, so the results arrive in onMediasLoaded. A toolbar menu entry swaps in a
 * selection layout whose button turns on adapter selection.
 */
package com.alvato.vault.ui.trash.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsHelper
import com.alvato.vault.modules.kernel.SMedia
import com.alvato.vault.ui.display.controller.FileDisplayActivity
import app.ui.binding.RecyclerScreenBinding
import app.dialog.MediaInfoDialog
import app.media.adapter2.BaseMediaAdapter
import app.media.adapter2.MediaGridAdapter
import app.resources.LayoutIds
import app.resources.MenuIds
import app.resources.ViewIds
import app.resources.DimenIds
import app.melnetia.MelneTiaActivity
import app.util.applyInsetMarginsOrPadding
import app.util.getDimensionPixels as dimenPx

class FileTrashActivity : MelneTiaActivity(), BaseMediaAdapter.SelectionListener {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FileTrashActivity::class.java))
        }
    }

    private lateinit var binding: RecyclerScreenBinding

    override val extraTag: Int
        get() = 211

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RecyclerScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupContent()
        registerFileReceiver()
        loadData()
        trackPageView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.menu_null, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return true
    }

    /**
     * Every menu click returns true and counts as handled, even when no branch matches; only
     * right_icon_one resets the selection toolbar.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ViewIds.right_icon_one -> {
                onSelectionReset()
            }
        }

        return true
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "trash_file_pv")
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)

        binding.toolbar.setNavigationOnClickListener(this::onNavigateUp)
    }

    private fun onNavigateUp(v: View?) {
        onBackPressed()
    }

    private fun setupContent() {
        // Pads the bottom of the recycler by the reported inset plus the bottom_space dimension.
        binding.frameOne.applyInsetMarginsOrPadding(bottom = binding.frameTwo) { insets ->
            binding.recyclerView.updatePadding(
                bottom = insets.bottom + dimenPx(DimenIds.bottom_space)
            )
        }
        val bottomOptionsView = binding.bottomOptionsView
        bindBottomOptions(bottomOptionsView)

        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@FileTrashActivity)
            adapter = this@FileTrashActivity.adapter
        }
        adapter.setListener(this)
        // Each emission goes through onMediasLoaded and replaces the adapter items.
        viewModel.medias.observe(this) { onMediasLoaded(it!!) }
    }

    override fun onSelectionReset() {
        super.onSelectionReset()
        // The toolbar layout's button switches the list into selection mode
        holder.createView(binding.toolbar, LayoutIds.layout_toolbar_select)
            .findViewById<View>(ViewIds.btn_select)
            .setOnClickListener(this::onRetryClick)
    }

    /**
     * Dismisses the inflated selection toolbar before switching the adapter into selection mode.
     */
    private fun onRetryClick(v: View?) {
        holder.dismiss()
        adapter.enterSelection(true)
    }

    /**
     * Only a text file that also exists locally opens in FileDisplayActivity; every other item,
     * including a text file that is missing locally, shows the info dialog.
     */
    override fun onItemOpened(adapter: BaseMediaAdapter, item: SMedia, position: Int) {
        if (item.isTextFile && item.isLocalExist(this)) {
            FileDisplayActivity.launch(this, item)
        } else {
            MediaInfoDialog.newInstance(supportFragmentManager, item)
        }
    }

    override fun createAdapter(): BaseMediaAdapter {
        return MediaGridAdapter(this)
    }

    override fun loadData(forceRefresh: Boolean) {
        super.loadData(forceRefresh)

        // With forceRefresh false, the loading view stays visible until onMediasLoaded hides it; a
        // forced refresh keeps it hidden.
        binding.loadingView.visibility = if (forceRefresh) View.GONE else View.VISIBLE
        viewModel.reload()
    }

    override val isMoveEnabled: Boolean
        get() = false

    private fun onMediasLoaded(medias: List<SMedia>) {
        binding.loadingView.visibility = View.GONE

        // An empty list shows the empty view, but it is still assigned to the adapter.
        binding.emptyView.visibility =
            if (medias.isEmpty()) View.VISIBLE else View.GONE
        adapter.items = medias
    }
}
