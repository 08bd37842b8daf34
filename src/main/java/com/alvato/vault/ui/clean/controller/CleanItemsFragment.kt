/*
 * Shows the photos loaded by the shared view model as a selectable list and lets the user clean
 * the chosen ones. onViewCreated first wires the clean button, the adapter and the LiveData
 * observer, then calls onInit, which clears the list, shows the included layout and asks the view
 * model to load. Each emitted list goes to onItemsLoaded, which either closes the activity or
 * fills the adapter and hides the included layout. Selection changes rewrite the button text with
 * the selected size, and onPrepare opens the confirmation notice only if at least one item is
 * checked.
 */
package com.alvato.vault.ui.clean.controller

import app.adapters.FileListAdapter
import app.adapters.MediaListAdapter
import android.content.Context
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import ui.browser.BaseMediaFragment
import app.ui.binding.IncludeListBinding
import app.prefs.DialogFactory
import app.resources.StringIds
import app.util.finishActivity
import app.util.getSafeContext
import app.util.showToastResId

class CleanItemsFragment : BaseMediaFragment() {
    companion object {
        /**
         * The arguments Bundle is attached but carries no values.
         */
        fun newInstance(): CleanItemsFragment {
            val fragment = CleanItemsFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so code running outside that window sees
     * null and skips its UI update.
     */
    private var binding: IncludeListBinding? = null

    override fun buildDataSource(): FileListAdapter {
        return MediaListAdapter(getSafeContext())
    }

    override fun onInit() {
        super.onInit()

        // Clearing first means a reload shows no stale rows until the new list arrives.
        dataSource.clear()
        binding?.includeBinding?.root?.visibility = View.VISIBLE
        viewModel.loadPhotos(getSafeContext())
    }

    private fun setupViews(vb: IncludeListBinding) {
        with(vb) {
            txvClean.setOnClickListener {
                onPrepare()
            }

            listView.setHasFixedSize(true)
            listView.layoutManager = LinearLayoutManager(getSafeContext())
            listView.adapter = dataSource
            // Registers this fragment as the adapter's listener, so adapter callbacks reach it.
            dataSource.listener = this@CleanItemsFragment
        }

        // Observing with viewLifecycleOwner ties delivery to the view's lifecycle, so
        // onItemsLoaded stops firing once the view is destroyed.
        viewModel.getPhotos()
            .observe(viewLifecycleOwner) {
                onItemsLoaded(it)
            }
    }

    override fun onItemsLoaded(items: List<app.media.MediaItem2>) {
        super.onItemsLoaded(items)

        // An empty result closes the host activity instead of showing an empty list.
        if (items.isEmpty()) {
            finishActivity()
        } else {
            binding?.includeBinding?.root?.visibility = View.GONE
            dataSource.items = items
            // Called directly so the button text matches the new items' selection at once.
            onSelectionChanged()
        }
    }

    override fun onPrepare() {
        super.onPrepare()

        val count = dataSource.countSelected()
        // With nothing selected, only a toast appears and no dialog opens.
        if (count == 0) {
            showToastResId(StringIds.noneSelectedTip)
            return
        }

        val context = getSafeContext()
        val sizeStr = Formatter.formatFileSize(context, dataSource.getSelectedSize())
        // The formatted selected size goes into the notice, and its callback refreshes the host
        // title.
        DialogFactory.showFormattedNotice(context, childFragmentManager, sizeStr) {
            updateHostTitle()
        }
    }

    override fun onSelectionChanged() {
        val context = getSafeContext()
        val size = Formatter.formatFileSize(context, dataSource.getSelectedSize())
        // For example, about 1,500,000 selected bytes become a short size string such as 1.5 MB,
        // which fills the cleanSizeFormat placeholder.
        binding?.txvClean?.text = context.getString(StringIds.cleanSizeFormat, size)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = IncludeListBinding.inflate(inflater, container, false)
        // The !! cannot fail here because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            // onInit runs after the observer is set up, so the result of loadPhotos is not missed.
            setupViews(it)
            onInit()
        }
    }

    override fun getTitle(context: Context): String {
        return context.getString(StringIds.cleanListTitle)
    }
}
