/*
 * Lets the user choose a tint for the lock number widget and shows it live. The picker starts at
 * the index stored in AppLockSettings, and the number widget is then tinted from the picker's
 * selection. Each later selection tints the widget again and saves the new index straight away,
 * with no confirm step. applyTintFromSelection depends on initPicker having set selectIndex first,
 * so the order of calls in onCreate matters.
 */
package com.alvato.vault.ui.theme.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.alvato.support.core.widget.over.OverFrameLayout
import com.alvato.vault.R
import com.alvato.vault.modules.lock.core.NumberWidgetView
import com.alvato.vault.ui.theme.view.BoardColorPickerView
import app.analytics.AnalyticsHelper as Analytics
import app.resources.ViewIds
import prefs.AppLockSettings
import app.base.BaseActivity
import app.base.AlbumEventListener as ProtectedPage

class BoardColorActivity: BaseActivity(), ProtectedPage, BoardColorPickerView.OnIndexSelectListener {
    companion object Launcher {
        fun start(context: Context) {
            val it = Intent(context, BoardColorActivity::class.java)
            context.startActivity(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_board_color)
        setupToolbar()
        initPicker()
        applyTintFromSelection()
        logPageView()
    }

    private fun logPageView() {
        Analytics.logEvent(this, "board_color_pv")
    }

    private fun initPicker() {
        findViewById<BoardColorPickerView>(ViewIds.colorPickerView).apply {
            selectIndex = AppLockSettings.getBoardColorIndex()
            // The activity registers itself as the listener, so picker selections arrive in
            // onIndexSelected.
            this.listener = this@BoardColorActivity
        }
        findViewById<OverFrameLayout>(ViewIds.overLayout).setInterceptTouch(true)
    }

    private fun applyTintFromSelection() {
        // Reads the index back from the picker rather than from settings, so the preview tint
        // matches what the picker actually holds.
        val ix = findViewById<BoardColorPickerView>(ViewIds.colorPickerView).selectIndex
        val color = findViewById<BoardColorPickerView>(ViewIds.colorPickerView).getColorAt(ix)
        findViewById<NumberWidgetView>(ViewIds.numberView).setTintColor(color)
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(ViewIds.toolbar))
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener(::onNavigationClick)
    }

    private fun onNavigationClick(view: View) {
        onBackPressed()
    }

    /**
     * Tints the preview first, then saves the index; reopening the screen restores this index
     * through initPicker.
     */
    override fun onIndexSelected(index: Int) {
        val color = findViewById<BoardColorPickerView>(ViewIds.colorPickerView).getColorAt(index)
        findViewById<NumberWidgetView>(ViewIds.numberView).setTintColor(color)
        AppLockSettings.setBoardColorIndex(index)
    }

}
