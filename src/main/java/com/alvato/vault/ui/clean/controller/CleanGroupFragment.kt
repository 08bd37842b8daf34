/*
 * Shows the trash list from the view model in a RecyclerView. The emptyText view serves as a clean
 * button whose label shows the total size of the selected items. onViewCreated wires the adapter
 * and observer in initViews, then onInit clears the adapter, shows the header and asks for the
 * trash to load. Each observed list goes through onItemsLoaded, which closes the activity when the
 * list is empty and otherwise fills the adapter. A tap runs onPrepare, which either shows a toast
 * or opens a size confirmation dialog.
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
import app.adapters.FileListAdapter
import app.adapters.RecentAdapter
import app.ui.binding.ListPanelBinding
import app.prefs.DialogFactory
import app.resources.StringIds
import app.util.finishActivity
import app.util.safeContext
import app.util.showToastResId as showToastRes
import ui.browser.BaseMediaFragment
import app.media.MediaItem2 as DataObject

class CleanGroupFragment : BaseMediaFragment() {

    companion object {
        fun newInstance(): CleanGroupFragment {
            val fragment = CleanGroupFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set only between onCreateView and onDestroyView, so the null-safe calls below do nothing
     * while no view exists.
     */
    private var binding: ListPanelBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListPanelBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after the view is destroyed stops the fragment from keeping the old
        // view tree.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { views ->
            initViews(views)

            // initViews runs first, so the adapter and observer are in place before onInit clears
            // the adapter and requests a load.
            onInit()
        }
    }

    private fun initViews(views: ListPanelBinding) {
        views.emptyText.setOnClickListener { view -> onCleanButtonClick(view) }

        views.recyclerView.setHasFixedSize(true)
        views.recyclerView.layoutManager = LinearLayoutManager(safeContext)
        views.recyclerView.adapter = dataSource
        dataSource.listener = this

        // The observer is bound to viewLifecycleOwner, so it stops with the view and is registered
        // again when the view is recreated.
        viewModel.getTrash().observe(viewLifecycleOwner) { items -> onItemsChanged(items) }
    }

    override fun buildDataSource(): FileListAdapter {
        return RecentAdapter(safeContext)
    }

    override fun onInit() {
        super.onInit()

        // Cleared before loading so rows from an earlier list are not shown while the new one
        // loads.
        dataSource.clear()

        // The header stays visible until onItemsLoaded receives a non-empty list and hides it.
        binding?.header?.root?.isVisible = true
        viewModel.loadTrash()
    }

    private fun onCleanButtonClick(view: View?) {
        onPrepare()
    }

    override fun onPrepare() {
        super.onPrepare()

        val selectedSelectionCount = dataSource.countSelected()
        // With nothing selected, the user gets a toast and no dialog opens.
        if (selectedSelectionCount == 0) {
            showToastRes(StringIds.noItemsSelected)
            return
        }

        val context = safeContext
        val sizeText = Formatter.formatFileSize(context, dataSource.getSelectedSize())
        DialogFactory.showFormattedError(
            context,
            childFragmentManager,
            sizeText,
        ) {
            // Runs only when the dialog calls back this lambda, and it only refreshes the host
            // title.
            onConfirmDeleted()
        }
    }

    private fun onConfirmDeleted() {
        updateHostTitle()
    }

    override fun onItemsLoaded(items: List<DataObject>) {
        super.onItemsLoaded(items)

        // An empty list, including the first one observed, finishes the host activity.
        if (items.isEmpty()) {
            finishActivity()
            return
        }

        binding?.header?.root?.isVisible = false

        dataSource.items = items
        // The new list changes the selected total, so the size label is rebuilt.
        onSelectionChanged()
    }

    private fun onItemsChanged(items: List<DataObject>) {
        onItemsLoaded(items)
    }

    override fun getTitle(context: Context): String {
        return context.getString(StringIds.cleanGroupTitle)
    }

    override fun onSelectionChanged() {
        val context = safeContext
        // Formats the selected byte count as a short size string with the device context and puts
        // it into the cleanGroupSize text.
        binding?.emptyText?.text = context.getString(StringIds.cleanGroupSize, Formatter.formatFileSize(context, dataSource.getSelectedSize()))
    }
}
