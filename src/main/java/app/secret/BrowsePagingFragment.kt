/*
 * Tracks paging for a browse list shown through a PhotoAdapter: a page counter, a loading flag,
 * and a search keyword or a topic. Setting one of the two clears the other and resets page to 0.
 * Scrolling to the bottom posts loadNextPage, which starts a search page when a keyword is set and
 * otherwise a topic page. Each page start sets loading and adds a placeholder, and onPageLoaded or
 * onListLoaded must clear the flag before another page can start.
 */
package app.secret

import androidx.recyclerview.widget.RecyclerView
import app.skin.StorageLocation
import app.skin.picker.PhotoAdapter
import app.util.getSafeContext
import app.util.isAtBottom
import app.log.Logger2

abstract class BrowsePagingFragment : SkinBaseFragment() {

    protected val adapter: PhotoAdapter by lazy {
        PhotoAdapter(getSafeContext())
    }

    /**
     * Set by onStartLoading and by each page start, and cleared only by onPageLoaded and
     * onListLoaded; while it is true, loadNextPage returns without doing anything.
     */
    private var loading = false

    protected var page = 0

    protected var keyword = ""
        private set

    protected var topic = ""
        private set

    override fun onStartLoading() {
        super.onStartLoading()
        loading = true
    }

    protected open fun loadContent() {}

    protected open fun loadTopicPage() {
        loading = true
        adapter.addPlaceholder()
    }

    open fun loadTopic(topic: String) {
        page = 0
        keyword = ""
        this.topic = topic
    }

    open fun searchByKeyword(keyword: String) {
        page = 0
        this.keyword = keyword
        topic = ""
    }

    protected open fun loadNextPage() {
        if (loading) {
            return
        }
        Logger2.log("ThemeBrowseFragment", "NextPage:${page}")
        if (keyword.isNotEmpty()) {
            // A negative page skips the load, so a subclass can set page below 0 to stop further
            // paging.
            if (page >= 0) {
                loadSearchPage()
            }
        } else if (topic.isNotEmpty()) {
            if (page >= 0) {
                loadTopicPage()
            }
        }
    }

    protected open fun loadSearchPage() {
        loading = true
        adapter.addPlaceholder()
    }

    protected open fun onPageLoaded(contents: MutableList<StorageLocation>) {
        loading = false
        adapter.setItems(contents)
    }

    protected open fun onListLoaded(contents: MutableList<StorageLocation>) {
        loading = false
    }

    protected val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (recyclerView.isAtBottom()) {
                recyclerView.post { loadNextPage() }
            } else {
                recyclerView.post { loadContent() }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }
    }

    companion object
}
