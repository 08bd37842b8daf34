/*
 * Supplies a pager with two fixed pages, a search page at position 0 and a theme browse page at
 * position 1. Each page is created once and kept for the adapter's life. Calls from the host are
 * forwarded to one page, or to both for the start and end range.
 */
package app.skin.picker

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.secret.SearchFragment
import app.secret.SkinBaseFragment
import app.secret.ThemeBrowseFragment
import app.util.isOutOfBounds

class SearchPagerAdapter(private val activity: FragmentActivity) :
    FragmentStateAdapter(activity) {

    private val firstPage: SearchFragment by lazy {
        createFirstPage()
    }
    private val secondPage: ThemeBrowseFragment by lazy {
        createSecondPage()
    }
    private val fragments: MutableList<SkinBaseFragment> by lazy {
        createFragmentList()
    }

    /**
     * Adding the pages in this order fixes the positions used by createFragment and getItemId.
     */
    init {
        fragments.add(firstPage)
        fragments.add(secondPage)
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Ids come from the fragments themselves. containsItem reads the same list, so an id counts as
     * contained exactly when a listed page reports it.
     */
    override fun getItemId(position: Int): Long {
        return fragments[position].itemId
    }

    override fun containsItem(itemId: Long): Boolean {
        return fragments.any { it.itemId == itemId }
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the held instance rather than a new one, so the forwarding methods below act on
        // the pages actually shown.
        return fragments[position]
    }

    fun filterByKeyword(keyword: String) {
        firstPage.searchByKeyword(keyword)
    }

    fun filterByTopic(topic: String) {
        firstPage.loadTopic(topic)
    }

    fun refreshSecondPage() {
        secondPage.refreshSkinState()
    }

    fun isSelectableAt(position: Int): Boolean {
        if (fragments.isOutOfBounds(position)) {
            return false
        }

        // An out-of-range position gives false, and otherwise the answer is whatever that page's
        // onBackPressed returns.
        return fragments[position].onBackPressed()
    }

    fun updateRange(start: Int, end: Int) {
        // Every page gets the same start and end values.
        for (fragment in fragments) {
            fragment.setInsets(start, end)
        }
    }

    companion object {
        private fun createFirstPage(): SearchFragment {
            return SearchFragment.create()
        }

        private fun createSecondPage(): ThemeBrowseFragment {
            return ThemeBrowseFragment.create()
        }

        private fun createFragmentList(): MutableList<SkinBaseFragment> {
            return ArrayList()
        }
    }
}
