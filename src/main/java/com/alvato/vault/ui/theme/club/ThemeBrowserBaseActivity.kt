/*
 * Base for the theme browser screen. It tracks the selected pager page and whether search is open,
 * lazily builds the tab titles and the SearchPagerAdapter, and forwards topic and keyword searches
 * to that adapter. Subclasses register pageChangeCallback on their pager; it feeds onPageChanged,
 * which keeps currentPosition current. A RESULT_OK reply to request code 16 carries a skin id,
 * which is looked up and passed to onSkinPrefabSelected. Subclasses supply optionsView.
 */
package com.alvato.vault.ui.theme.club

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import app.base.PageType
import app.secret.SecretBaseActivity
import app.skin.SkinPrefab
import app.skin.SkinPrefabDao
import app.skin.StorageLocation
import app.skin.picker.SearchPagerAdapter
import com.alvato.vault.R
import com.alvato.vault.ui.theme.view.ThemeBottomOptionsView

abstract class ThemeBrowserBaseActivity : SecretBaseActivity() {
    companion object
    protected var currentPosition = 0
        private set
    protected var isSearchShown = false
        private set
    /**
     * Tab configuration in subclasses indexes this list by tab position, so it holds one title per
     * page.
     */
    protected val tabTitles: MutableList<String> by lazy { createTabTitles() }
    /**
     * Created on first access and bound to this activity; later calls reuse the same adapter.
     */
    protected val presenter: SearchPagerAdapter by lazy { createPresenter() }

    private fun createPresenter(): SearchPagerAdapter {
        return SearchPagerAdapter(this)
    }

    private fun createTabTitles(): MutableList<String> {
        return mutableListOf(
            getString(R.string.brain),
            getString(R.string.lit_in_particle_board)
        )
    }

    override fun getScreenMode(): PageType = PageType.BROWSER

    abstract val optionsView: ThemeBottomOptionsView

    protected open fun updateSearchButton() {

    }

    open fun onTopicChanged(topicId: String) {

    }

    protected open fun onPageChanged(position: Int) {
        currentPosition = position
    }

    protected open fun showSearch() {
        isSearchShown = true
    }

    protected open fun hideSearch() {
        isSearchShown = false
    }

    open fun onSkinPicSelected(skinPic: StorageLocation) {

    }

    open fun onSkinPrefabSelected(skinPrefab: SkinPrefab) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            16 -> {
                // A missing intent or extra becomes "" and is ignored, and ids the DAO cannot find
                // are also ignored.
                val skinId = data?.getStringExtra("EXTRA_VALUE") ?: ""
                if (skinId.isEmpty()) {
                    return
                }
                val skin = SkinPrefabDao.findBySkinId(skinId)
                if (skin != null) {
                    onSkinPrefabSelected(skin)
                }
            }
        }
    }

    override fun onBackPressed() {
        // When the adapter reports the current page as selectable, the back press is consumed and
        // the screen stays open.
        if (presenter.isSelectableAt(currentPosition)) {

            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    protected open fun searchTopic(topic: String) {
        presenter.filterByTopic(topic)
    }

    protected open fun searchKeyword(keyword: String) {
        presenter.filterByKeyword(keyword)
    }

    /**
     * Not changed here; ThemeMainActivity sets it from the app bar offset and reads it to show the
     * search button.
     */
    protected var isCollapsed = false

    /**
     * Only onPageSelected adds behavior, routing the new position through onPageChanged. The other
     * overrides just call the defaults.
     */
    protected val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            onPageChanged(position)
        }
    }
}
