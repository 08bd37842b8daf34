/*
 * Shows the sites returned by WebsiteLoader.loadDefaultSites in a four-column grid and passes each
 * tapped site on to the TabAdapterView listener.
 */
package com.alvato.vault.ui.browser.view

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import app.browser.ImageTextAdapter
import app.ui.binding.RecyclerContainerBinding
import app.download.WebSite
import app.download.WebsiteLoader

class TabGridView(context: Context) : TabAdapterView(context), ImageTextAdapter.ItemClickListener {
    private lateinit var binding: RecyclerContainerBinding

    init {
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        // With attachToRoot set to true, the inflated container becomes a child of this view.
        binding = RecyclerContainerBinding.inflate(LayoutInflater.from(context), this, true)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
        binding.recyclerView.adapter = listAdapter
        // The adapter reports clicks to onItemClick below, which forwards the site to listener; if
        // no listener is set, the click goes nowhere.
        listAdapter.listener = this
        listAdapter.setItems(WebsiteLoader.loadDefaultSites(context))
    }

    override fun onItemClick(adapter: ImageTextAdapter, item: WebSite) {
        super.onItemClick(adapter, item)
        listener?.onItemSelected(this, item)
    }

}
