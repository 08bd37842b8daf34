/*
 * Shows skin search results in a two-column grid and pages through them with the state held by
 * BrowsePagingFragment. Once the view exists, the recycler and two LiveData observers are set up,
 * and loading starts from a random category, either by topic or by keyword. Loads through the view
 * model report the current page back through a callback. searchResults drives the loading and
 * empty-state views, while topicResults appends items to the adapter. Tapping add on an item
 * reuses its stored prefab or starts applying the picture.
 */
package app.secret

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.skin.SkinPrefabDao
import app.skin.SkinRepository
import app.skin.StorageLocation
import app.skin.picker.GridItemAdapter
import ui.recycler.decor.GridSpacingDecoration as GridSpacingItemDecoration
import app.resources.DimenRes
import app.ui.binding.RecyclerListBinding4
import app.util.resolveThemeAttr
import app.util.safeContext

class SearchFragment: BrowsePagingFragment(), GridItemAdapter.OnAddListener {

    companion object {
        fun create(): SearchFragment {
            return SearchFragment()
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through a safe call.
     */
    private var binding: RecyclerListBinding4? = null

    /**
     * Built on first use in setupRecycler with two spans and kept for the fragment's lifetime.
     */
    private val layout by lazy {
        GridLayoutManager(safeContext, 2)
    }

    private fun getLayoutManager(): GridLayoutManager {
        return layout
    }

    private fun setupRecycler(vb: RecyclerListBinding4) {
        vb.recyclerView.apply {
            // The bottom padding is taken from topInset, just as in setInsets; the other sides
            // keep their current values.
            setPadding(paddingLeft, paddingTop, paddingRight, topInset)
            setHasFixedSize(true)
            // The gap between cells is resolved from the theme's grid spacing attribute.
            addItemDecoration(GridSpacingItemDecoration().apply {
                val spacing = resolveThemeAttr(DimenRes.gridSpacing)
                setSpacing(spacing)
            })
            addOnScrollListener(scrollListener)
            layoutManager = this@SearchFragment.getLayoutManager()
            adapter = this@SearchFragment.adapter
            // The adapter reports add taps back to onAddClick.
            this@SearchFragment.adapter.setOnAddListener(this@SearchFragment)
        }

        // Bound to viewLifecycleOwner, so both observers stop when the view is destroyed.
        viewModel.searchResults.observe(viewLifecycleOwner, Observer {
            onPageLoaded(it)
        })

        viewModel.topicResults.observe(viewLifecycleOwner, Observer {
            onListLoaded(it)
        })
    }

    override fun onStartLoading() {
        super.onStartLoading()

        // A category with an empty keyword loads by its topic; otherwise its keyword is searched.
        // For example, keyword "" leads to loadTopic(topic).
        val category = SkinRepository.getRandomCategory(safeContext).also {
            if (it.keyword.isEmpty()) {
                loadTopic(it.topic)
            } else {
                searchByKeyword(it.keyword)
            }
        }

        // fullKeyword is applied after the load has already been started.
        applyTopic(category.fullKeyword)
    }

    /**
     * searchResults lands here. The spinner is hidden and the empty-state image appears only for
     * an empty list.
     */
    override fun onPageLoaded(list: MutableList<StorageLocation>) {
        super.onPageLoaded(list)

        binding?.loadingView?.visibility = View.GONE

        binding?.imageView?.apply {
            visibility = if (list.isEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * topicResults lands here, and its items are appended rather than replacing the list.
     */
    override fun onListLoaded(list: MutableList<StorageLocation>) {
        super.onListLoaded(list)

        adapter.appendItems(list)
    }

    /**
     * A new keyword search shows the spinner; the view model's callback stores the page it passes
     * back.
     */
    override fun searchByKeyword(keyword: String) {
        super.searchByKeyword(keyword)

        binding?.loadingView?.visibility = View.VISIBLE

        viewModel.searchByKeyword(safeContext, keyword) {
            page = it
        }
    }

    /**
     * Later pages reuse the current keyword and page without showing the spinner.
     */
    override fun loadSearchPage() {
        super.loadSearchPage()

        viewModel.searchByKeywordIntoTopics(safeContext, keyword, page) {
            page = it
        }
    }

    /**
     * Same as a keyword search, but the load is keyed by topic.
     */
    override fun loadTopic(topic: String) {
        super.loadTopic(topic)

        binding?.loadingView?.visibility = View.VISIBLE

        viewModel.loadByTopic(safeContext, topic) {
            page = it
        }
    }

    /**
     * Later topic pages reuse the current topic and page.
     */
    override fun loadTopicPage() {
        super.loadTopicPage()

        viewModel.loadByTopicIntoTopics(safeContext, topic, page) {
            page = it
        }
    }

    override fun loadContent() {
        super.loadContent()
    }

    /**
     * Reapplies the bottom padding whenever the insets change, if the view still exists.
     */
    override fun setInsets(top: Int, bottom: Int) {
        super.setInsets(top, bottom)

        binding?.recyclerView?.apply {
            setPadding(paddingLeft, paddingTop, paddingRight, topInset)
        }
    }

    /**
     * An item already on disk is forwarded as its saved prefab, looked up by fileName, and nothing
     * happens if none is found. An item not on disk is applied through applySkinPic.
     */
    override fun onAddClick(item: StorageLocation) {
        if (item.exists(safeContext)) {
            val prefab = SkinPrefabDao.findBySkinId(item.fileName) ?: return

            forwardSkinPrefab(prefab)
        } else {
            applySkinPic(item)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerListBinding4.inflate(inflater, container, false)
        // The binding was assigned on the line above, so it is non-null here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The scroll listener is removed before the binding is released.
        binding?.recyclerView?.removeOnScrollListener(scrollListener)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loading starts only when the binding exists, after the recycler and observers are ready
        // to take results.
        binding?.let {
            setupRecycler(it)
            onStartLoading()
        }
    }
}
