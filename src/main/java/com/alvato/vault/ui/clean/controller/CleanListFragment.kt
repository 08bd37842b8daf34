/*
 * Shows the folders loaded by the view model as a selectable list and lets the user confirm
 * cleaning the selected ones. setupList attaches a StorageAdapter and registers the folders
 * observer, and then onInit clears the list, shows the included view and requests the folders.
 * When data arrives, onItemsLoaded either finishes the host activity, if the list is empty, or
 * fills the adapter and refreshes the size text. emptyText serves as both the selected-size label
 * and the button that starts onPrepare.
 */
package com.alvato.vault.ui.clean.controller

import android.content.Context
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.FileListAdapter
import app.adapters.StorageAdapter
import app.media.MediaItem2
import app.prefs.DialogFactory
import app.resources.StringIds
import app.ui.binding.RecyclerListBinding
import app.util.finishActivity
import app.util.getSafeContext
import app.util.showToastResId
import ui.browser.BaseMediaFragment

class CleanListFragment : BaseMediaFragment() {

    private var binding: RecyclerListBinding? = null

    override fun getTitle(context: Context): String = context.getString(StringIds.cleanListTitle)

    companion object {
        fun newInstance(): CleanListFragment = CleanListFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupList registers the observer before onInit triggers loadFolders, so the result is
        // delivered to it.
        binding?.let { b ->
            setupList(b)
            onInit()
        }
    }

    private fun setupList(binding: RecyclerListBinding) {
        // Tapping the size label starts onPrepare, which checks the selection and shows the
        // warning dialog.
        binding.emptyText.setOnClickListener { onPrepare() }

        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(getSafeContext())
            adapter = dataSource
        }
        // The fragment listens to its own adapter so that onSelectionChanged can redraw the
        // selected size.
        dataSource.listener = this
        viewModel.folders.observe(viewLifecycleOwner) { folders ->
            @Suppress("UNCHECKED_CAST")
            onItemsLoaded(folders)
        }
    }

    override fun onInit() {
        super.onInit()
        dataSource.clear()
        // The included view stays visible until onItemsLoaded hides it after data arrives.
        binding?.included?.root?.visibility = View.VISIBLE
        viewModel.loadFolders(getSafeContext())
    }

    override fun buildDataSource(): FileListAdapter {
        return StorageAdapter(getSafeContext())
    }

    override fun onItemsLoaded(list: List<MediaItem2>) {
        super.onItemsLoaded(list)

        if (list.isEmpty()) {
            // An empty folder list closes the host activity instead of showing an empty screen.
            finishActivity()
            return
        }
        binding?.included?.root?.visibility = View.GONE
        dataSource.items = list
        onSelectionChanged()
    }

    override fun onSelectionChanged() {
        val context = getSafeContext()
        // Shows the combined size of the selected items, formatted into the cleanSizeFormat
        // string, for example "1.2 GB".
        binding?.emptyText?.text = context.getString(StringIds.cleanSizeFormat, Formatter.formatFileSize(context, dataSource.getSelectedSize()))
    }

    override fun onPrepare() {
        super.onPrepare()
        // With nothing selected, only a toast is shown and no dialog appears.
        if (dataSource.countSelected() == 0) {
            showToastResId(StringIds.noItemSelected)
            return
        }
        val context = getSafeContext()
        val size = Formatter.formatFileSize(context, dataSource.getSelectedSize())

        DialogFactory.showFormattedWarning(context, childFragmentManager,  size) {
            // After the dialog's callback runs, the host title is refreshed.
            updateHostTitle()
        }
    }
}
