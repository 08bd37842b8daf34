/*
 * Hosts a pager with two tabs of lock-screen cover choices, portrait and landscape. initPager
 * installs the adapter and a page-change callback, then attaches a TabLayoutMediator that calls
 * onConfigureTab to title each tab from tabTitles by position. showCompleteScreen is public and
 * opens a completion screen that names the unlock background as the applied theme.
 */
package com.alvato.vault.ui.theme.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.alvato.vault.R
import com.alvato.vault.ui.common.controller.CompleteActivity
import app.analytics.AnalyticsHelper as Analytics
import adapter.CoverPagerAdapter
import app.resources.ViewIds
import app.base.BaseActivity
import app.base.AlbumEventListener as ProtectedPage

class LockCoverActivity: BaseActivity(), ProtectedPage, TabLayoutMediator.TabConfigurationStrategy {
    companion object Launcher {
        fun start(context: Context) {
            val it = Intent(context, LockCoverActivity::class.java)
            context.startActivity(it)
        }
    }

    private val pagerAdapter: CoverPagerAdapter by lazy { CoverPagerAdapter(this) }
    /**
     * Titles are indexed by page position, so 0 is portrait and 1 is landscape; the adapter must
     * not have more pages than this list has entries, or onConfigureTab will index past its end.
     */
    private val tabTitles: MutableList<String> by lazy {
        mutableListOf<String>(
            getString(R.string.portrait),
            getString(R.string.landscape),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock_cover)
        setupToolbar()
        initPager()

        logPageView()
    }

    private fun logPageView() {
        Analytics.logEvent(this, "theme_cover_pv")
    }

    /**
     * Lazy so that findViewById runs only after setContentView; if it were created during
     * construction, the views would not exist yet.
     */
    private val tabMediator by lazy {
        TabLayoutMediator(findViewById(ViewIds.tabLayout), findViewById(ViewIds.viewPager), this)
    }

    private fun initPager() {
        findViewById<ViewPager2>(ViewIds.viewPager).apply {
            // A limit of 2 keeps both pages of this two-tab pager created.
            offscreenPageLimit = 2
            adapter =  pagerAdapter
            // pageChangeListener is an ordinary property, initialized during construction, so it
            // already exists when onCreate calls this.
            registerOnPageChangeCallback(pageChangeListener)
        }
        // detach is called before attach because attaching a TabLayoutMediator twice throws
        // IllegalStateException, so initPager can be called again.
        tabMediator.detach()
        tabMediator.attach()
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val title = tabTitles[position]
        tab.text = title
    }

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Only page selection is passed on; the scroll callbacks just call super.
            notifyPageSelected(position)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
        }
    }

    private fun notifyPageSelected(position: Int) {
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(ViewIds.toolbar))
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener(::onNavigationClick)
    }

    private fun onNavigationClick(view: View) {
        onBackPressed()
    }

    fun showCompleteScreen() {
        val title = getString(R.string.unlock_background)
        val subtitle = getString(R.string.operation_success)
        // applied_theme is a format string whose placeholder is filled with the title text.
        val hint = String.format(getString(R.string.applied_theme), title)
        CompleteActivity.start(this, title, subtitle, hint)
    }
}
