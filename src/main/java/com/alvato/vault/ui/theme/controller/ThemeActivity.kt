/*
 * Theme settings screen with a four-column grid of themes, a dark mode switch, and entries to the
 * lock cover and board color screens. In onCreate, the stored theme id and dark mode flag from
 * AppLockSettings set the grid selection and the switch state. Changing either one writes the new
 * value back and then calls GlobalApp's recreateActivities. The adapter reports theme picks
 * through onThemeSelected, which is registered in initListeners.
 */
package com.alvato.vault.ui.theme.controller

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.alvato.support.core.widget.recyclerview.CustomGridLayoutManager
import com.alvato.vault.R
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.widget.item.SimpleItemView
import com.alvato.vault.widget.item.SwitchItemView
import app.analytics.AnalyticsHelper as Analytics
import adapter.ThemeAdapter
import app.resources.ViewIds
import prefs.AppLockSettings
import app.base.BaseActivity2 as BaseJobActivity

class ThemeActivity: BaseJobActivity(), ThemeAdapter.OnThemeSelectedListener {
    companion object Launcher {
        fun start(context: Context) {
            val it = Intent(context, ThemeActivity::class.java)
            context.startActivity(it)
        }
    }

    private val themeAdapter: ThemeAdapter by lazy { ThemeAdapter(this) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_theme)
        setupToolbar()
        initListeners()
        applyCurrentTheme()
        refreshDarkModeSwitch()

        logPageView()
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(ViewIds.toolbar))
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener(::onNavigationClick)
    }

    private fun onNavigationClick(view: View) {
        onBackPressed()
    }

    private fun initListeners() {
        findViewById<SimpleItemView>(ViewIds.itvLockCover).setOnClickListener(::openLockCover)
        findViewById<SimpleItemView>(ViewIds.itvBoardColor).setOnClickListener(::openBoardColor)
        // The click listener is on the whole row, and the toggle is driven by the stored flag
        // rather than by the switch's own state.
        findViewById<SwitchItemView>(ViewIds.itvDarkMode).setOnClickListener(::onDarkModeClick)

        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            setHasFixedSize(true)
            // Span count 4 gives the grid four columns.
            layoutManager = CustomGridLayoutManager(this@ThemeActivity, 4)
            adapter = themeAdapter
        }
        // onThemeSelected only receives picks made after this registration.
        themeAdapter.setOnThemeSelectedListener(this)
        // The dark mode row is visible only on API 21 (Lollipop) and above and is hidden
        // otherwise.
        findViewById<SwitchItemView>(ViewIds.itvDarkMode).isVisible = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    }

    private fun openLockCover(view: View) {
        LockCoverActivity.start(this)
    }

    private fun openBoardColor(view: View) {
        BoardColorActivity.start(this)
    }

    /**
     * Flips the stored flag and mirrors it on the switch: a stored true becomes false and the
     * switch is unchecked, and the reverse.
     */
    private fun toggleDarkMode() {
        if (AppLockSettings.isDarkMode()) {
            AppLockSettings.setDarkMode(false)
            findViewById<SwitchItemView>(ViewIds.itvDarkMode).setSwitchChecked(false)
        } else {
            AppLockSettings.setDarkMode(true)
            findViewById<SwitchItemView>(ViewIds.itvDarkMode).setSwitchChecked(true)
        }
        // Activities are recreated after the flag is saved; when this screen's onCreate runs
        // again, refreshDarkModeSwitch reads the new value.
        GlobalApp.instance.recreateActivities()
    }

    private fun refreshDarkModeSwitch() {
        findViewById<SwitchItemView>(ViewIds.itvDarkMode).setSwitchChecked(AppLockSettings.isDarkMode())
    }

    private fun applyCurrentTheme() {
        // Runs after initListeners has attached the adapter to the grid, so the selection is
        // applied to the adapter in use.
        themeAdapter.selectTheme(AppLockSettings.getThemeId())
    }

    private fun onDarkModeClick(view: View) {
        toggleDarkMode()
    }

    /**
     * Highlights the theme in the adapter, saves the id, and then calls recreateActivities, in
     * that order.
     */
    override fun onThemeSelected(themeId: Int) {
        themeAdapter.selectTheme(themeId)
        AppLockSettings.setThemeId(themeId)
        GlobalApp.instance.recreateActivities()
    }

    private fun logPageView() {
        Analytics.logEvent(this, "theme_pv")
    }

}
