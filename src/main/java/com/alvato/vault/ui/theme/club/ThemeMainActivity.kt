/*
 * Theme browser screen with a collapsing app bar, a tabbed pager backed by the inherited
 * presenter, and a search panel that lists topics in a wrapping flexbox list. onCreate inflates
 * the binding, reads the intent extras and then sets up the toolbar and views; the lazy tab
 * mediator reads vb, so this order matters. Three pieces of state decide what search controls
 * appear: the current page, whether search is open and whether the app bar is collapsed. Both the
 * search button and the menu item appear only on page 0. Choosing a topic or submitting text
 * filters the presenter and closes search. Choosing a skin opens the download screen with request
 * code 16 or the editor.
 */
package com.alvato.vault.ui.theme.club

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.isVisible
import app.analytics.AnalyticsHelper
import app.skin.SearchTopic
import app.skin.SkinPrefab
import app.skin.SkinRepository
import app.skin.StorageLocation
import app.skin.picker.TopicAdapter
import app.ui.binding.MainPagerBinding2
import app.util.SecretPageHelper
import app.util.applyInsetMarginsOrPadding
import app.util.setMargins as setTopInset
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.alvato.vault.R
import com.alvato.vault.ui.theme.view.ThemeBottomOptionsView
import com.alvato.vault.ui.theme.view.ThemeSearchView
import kotlin.math.abs

class ThemeMainActivity : ThemeBrowserBaseActivity(),
    TabLayoutMediator.TabConfigurationStrategy,
    TopicAdapter.TopicSelectListener,
    ThemeSearchView.SearchListener,
    AppBarLayout.OnOffsetChangedListener,
    View.OnClickListener
{
    companion object {
        /**
         * secretPage defaults to true; SecretPageHelper.applyExtras adds its own extras from the
         * caller's context before launch.
         */
        fun start(context: Context, secretPage: Boolean = true) {
            val intent = Intent(context, ThemeMainActivity::class.java)
            intent.putExtra("EXTRA_SECRET_PAGE", secretPage)
            SecretPageHelper.applyExtras(intent, context)
            context.startActivity(intent)
        }
    }

    // Assigned in onCreate before any setup. tabMediator is built from vb, so it must not be
    // touched earlier.
    private lateinit var vb: MainPagerBinding2
    private val tabMediator: TabLayoutMediator by lazy { createTabMediator() }
    private val themeAdapter: TopicAdapter by lazy { createThemeAdapter() }

    private fun setupViews() {
        vb.apply {
            // Inset changes reach applyInsets, which passes them to the presenter and the left
            // panel.
            coordinatorLayout.applyInsetMarginsOrPadding(null, rightPanel) { applyInsets(it) }
            appBarLayout.addOnOffsetChangedListener(this@ThemeMainActivity)
            searchLayout.listener = this@ThemeMainActivity
            btnSearch.setOnClickListener(this@ThemeMainActivity)

            // The offscreen limit equals the page count, so pages stay created while the user
            // switches tabs.
            viewPager.offscreenPageLimit = presenter.itemCount
            viewPager.adapter = presenter
            viewPager.registerOnPageChangeCallback(pageChangeCallback)

            // TabLayoutMediator.attach throws if the mediator is already attached, so detaching
            // first lets this setup run again.
            tabMediator.detach()
            tabMediator.attach()

            val layoutManager = FlexboxLayoutManager(this@ThemeMainActivity)
            layoutManager.flexWrap = FlexWrap.WRAP
            layoutManager.flexDirection = FlexDirection.ROW
            layoutManager.alignItems = AlignItems.STRETCH
            listView.layoutManager = layoutManager
        }
        vb.listView.adapter = themeAdapter
        themeAdapter.setListener(this)
        themeAdapter.setTopics(SkinRepository.getCategories(this))
    }

    private fun applyInsets(insets: Insets) {
        presenter.updateRange(insets.top, insets.bottom)
        vb.leftPanel.setTopInset(top = insets.top)
    }

    private fun setupToolbar() {
        setSupportActionBar(vb.toolbar)
        vb.toolbar.setNavigationOnClickListener { navigateBack(it) }
    }

    private fun navigateBack(view: View) {
        onBackPressed()
    }

    private fun createTabMediator(): TabLayoutMediator {
        return TabLayoutMediator(vb.tabLayout, vb.viewPager, this@ThemeMainActivity)
    }

    private fun createThemeAdapter(): TopicAdapter {
        return TopicAdapter(this@ThemeMainActivity)
    }

    override fun onTopicSelected(item: SearchTopic) {
        // A topic with an empty keyword filters by topic. For example, keyword "" and topic "x"
        // call filterByTopic("x"); a nonempty keyword filters by that keyword instead.
        if (item.keyword.isEmpty()) {
            searchTopic(item.topic)
        } else {
            searchKeyword(item.keyword)
        }
        hideSearch()
    }

    override val optionsView: ThemeBottomOptionsView
        get() = vb.bottomOptions

    override fun updateSearchButton() {
        super.updateSearchButton()

        // Example: on page 1 the button stays hidden even when the bar is collapsed; on page 0 it
        // shows only once isCollapsed is true.
        vb.btnSearch.isVisible = (currentPosition == 0 && isCollapsed)
    }

    override fun onTopicChanged(topicId: String) {
        super.onTopicChanged(topicId)
        themeAdapter.setSelectedTopic(topicId)
    }

    override fun onPageChanged(position: Int) {
        super.onPageChanged(position)

        invalidateOptionsMenu()
        updateSearchButton()

        // Returning to the first tab makes the presenter refresh its second page.
        when (position) {
            0 -> {
                presenter.refreshSecondPage()
            }
        }
    }

    override fun showSearch() {
        super.showSearch()

        // Invalidating the menu makes onPrepareOptionsMenu hide the search item while the panel is
        // open.
        invalidateOptionsMenu()
        vb.searchLayout.isVisible = true
        vb.tabContentView.isVisible = false
        vb.listView.isVisible = true

        // Each opening starts with an empty search field.
        vb.searchLayout.clearInput()
    }

    override fun hideSearch() {
        super.hideSearch()

        invalidateOptionsMenu()
        vb.searchLayout.isVisible = false
        vb.tabContentView.isVisible = true
        vb.listView.isVisible = false

        // The keyboard is dismissed so it does not stay over the tabs that become visible again.
        vb.searchLayout.hideKeyboard()
    }

    override fun onSearch(view: ThemeSearchView, text: String) {
        searchKeyword(text)

        hideSearch()
    }

    override fun onBackPressed() {
        // Back closes an open search first. Otherwise the base class may consume it for a
        // selectable page before the default handling runs.
        if (isSearchShown) {
            hideSearch()
            return
        }
        super.onBackPressed()
    }

    override fun onClick(v: View) {
        when (v) {
            vb.btnSearch -> {
                showSearch()
                // The app bar is expanded so the search panel at its top is in view.
                vb.appBarLayout.setExpanded(true)

                return
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = tabTitles[position]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        vb = MainPagerBinding2.inflate(layoutInflater)
        setContentView(vb.root)

        // Extras are read before the views are set up, so the setup sees the intent's values.
        readIntentExtras()
        setupToolbar()
        setupViews()

        trackPageView()
    }

    private fun trackPageView() {
        AnalyticsHelper.logEvent(this, "theme_main_pv")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.vertical_nav, menu)

        return true
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Example: with totalScrollRange 200, an offset of -200 counts as collapsed and -150 does
        // not.
        isCollapsed = abs(verticalOffset) >= appBarLayout.totalScrollRange
        updateSearchButton()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search -> showSearch()
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The item shows only on page 0 while search is closed.
        menu.findItem(R.id.search).isVisible = !isSearchShown && (currentPosition == 0)

        return true
    }

    override fun onSkinPicSelected(skinPic: StorageLocation) {
        super.onSkinPicSelected(skinPic)
        // Request code 16 is the one the base onActivityResult handles; it expects the chosen skin
        // id under "EXTRA_VALUE".
        SkinDownloadActivity.start(this, 16, skinPic, isSecretPage)
    }

    override fun onSkinPrefabSelected(skinPrefab: SkinPrefab) {
        super.onSkinPrefabSelected(skinPrefab)

        ThemeEditorActivity.start(this, skinPrefab, isSecretPage)
    }
}
