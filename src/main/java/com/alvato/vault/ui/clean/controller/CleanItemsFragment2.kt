/*
 * Lists recent items from the view model's recent LiveData, shown through a DownloadAdapter. The
 * emptyText view acts as a button whose label gives the size of the current selection. Setup first
 * attaches the adapter and observer in initViews, then onInit resets the list and calls loadRecent
 * with a context. Every emitted list passes through onItemsLoaded, which finishes the activity on
 * an empty list and otherwise replaces the adapter items. Tapping the label runs onPrepare, which
 * needs at least one selected item before it opens a warning dialog showing the size.
 */
package com.alvato.vault.ui.clean.controller

import android.content.Context
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.DownloadAdapter
import app.adapters.FileListAdapter
import app.ui.binding.ListScreenBinding2 as ListScreenBinding
import app.prefs.DialogFactory
import app.resources.StringIds
import app.util.finishActivity
import app.util.safeContext
import app.util.showToastResId as showToastRes
import ui.browser.BaseMediaFragment
import app.media.MediaItem2 as DataObject

class CleanItemsFragment2 : BaseMediaFragment() {

    companion object {
        fun newInstance(): CleanItemsFragment2 {
            val fragment = CleanItemsFragment2()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Non-null only while the view exists; every later access uses a safe call and is skipped
     * after onDestroyView.
     */
    private var binding: ListScreenBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListScreenBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding here releases the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { views ->
            initViews(views)

            // Called after initViews so that onInit's clear and load act on an adapter that is
            // already attached.
            onInit()
        }
    }

    private fun initViews(views: ListScreenBinding) {
        views.emptyText.setOnClickListener { view -> onCleanButtonClick(view) }

        views.recyclerView.setHasFixedSize(true)
        views.recyclerView.layoutManager = LinearLayoutManager(safeContext)
        views.recyclerView.adapter = dataSource
        dataSource.listener = this

        // Tied to the view lifecycle, so a recreated view gets a fresh observer and a destroyed
        // one gets no updates.
        viewModel.getRecent().observe(viewLifecycleOwner) { items -> onItemsChanged(items) }
    }

    override fun buildDataSource(): FileListAdapter {
        return DownloadAdapter(safeContext)
    }

    override fun onInit() {
        super.onInit()

        // Empties the adapter so old rows are gone before the recent list reloads.
        dataSource.clear()

        // Shown during loading; onItemsLoaded hides it once a non-empty list arrives.
        binding?.header?.root?.isVisible = true
        viewModel.loadRecent(safeContext)
    }

    private fun onCleanButtonClick(view: View?) {
        onPrepare()
    }

    override fun onPrepare() {
        super.onPrepare()

        val selectedSelectionCount = dataSource.countSelected()
        // A zero count shows the noItemsSelected toast and stops before any dialog appears.
        if (selectedSelectionCount == 0) {
            showToastRes(StringIds.noItemsSelected)
            return
        }

        val context = safeContext
        val sizeText = Formatter.formatFileSize(context, dataSource.getSelectedSize())
        DialogFactory.showFormattedWarning(
            context,
            childFragmentManager,
            sizeText,
        ) {
            // Invoked through the dialog's callback; the confirm path only updates the host title.
            onConfirmDeleted()
        }
    }

    private fun onConfirmDeleted() {
        updateHostTitle()
    }

    override fun onItemsLoaded(items: List<DataObject>) {
        super.onItemsLoaded(items)

        // No items means nothing to clean, so the host activity is closed, even on the first
        // emission.
        if (items.isEmpty()) {
            finishActivity()
            return
        }

        binding?.header?.root?.isVisible = false

        dataSource.items = items
        // Recomputes the label because the replaced items change the selected size.
        onSelectionChanged()
    }

    private fun onItemsChanged(items: List<DataObject>) {
        onItemsLoaded(items)
    }

    override fun getTitle(context: Context): String {
        return context.getString(StringIds.cleanItemsTitle)
    }

    override fun onSelectionChanged() {
        val context = safeContext
        // Puts the formatted selected size into the cleanItemsSize string on the button text.
        binding?.emptyText?.text = context.getString(StringIds.cleanItemsSize, Formatter.formatFileSize(context, dataSource.getSelectedSize()))
    }
}
