package com.alvato.vault.ui.ghost.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import b0.j_2
import c3.ImageLoader
import com.alvato.support.core.widget.common.BaseCustomView
import com.alvato.vault.R
import com.alvato.vault.ui.main.view.MainSideItemView
import i0.l_2
import l2.ViewIds
import m3.AppLockSettings
import z.d_2

/**
 * Side panel that forwards its item clicks to the listener. bindContent can be called again to
 * refresh the title and icon.
 */
class GhostMainSideView(context: Context, attributeSet: AttributeSet) : BaseCustomView(context, attributeSet), View.OnClickListener {
    var listener: Listener? = null

    init {
        setupViews(context)
    }

    private fun setupViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_ghost_main_side, this, true)

        findViewById<MainSideItemView>(ViewIds.itvTheme).setOnClickListener(this)
        findViewById<MainSideItemView>(ViewIds.itvClean).setOnClickListener(this)
        findViewById<MainSideItemView>(ViewIds.itvBoost).setOnClickListener(this)
        findViewById<MainSideItemView>(ViewIds.itvRate).setOnClickListener(this)
        findViewById<MainSideItemView>(ViewIds.itvAbout).setOnClickListener(this)

        bindContent()
    }

    fun bindContent() {
        findViewById<TextView>(ViewIds.subtitleText).text = AppLockSettings.getAppSubtitle()

        val appTitle = AppLockSettings.getAppTitle()
        // An empty stored title falls back to the app name.
        if (appTitle.isEmpty()) {
            findViewById<TextView>(ViewIds.titleText).text = context.getString(R.string.app_name)
        } else {
            findViewById<TextView>(ViewIds.titleText).text = appTitle
        }

        val appIcon = AppLockSettings.getAppIcon()
        // An empty icon setting leaves the icon view untouched, so an icon from an earlier bind
        // stays shown.
        if (appIcon.isEmpty()) {
            return
        }

        ImageLoader.with(this).s(appIcon)
            .d0(d_2(i0.j_2(), l_2()))
            .e(j_2.a_4)
            .R(R.drawable.app_logo)
            .g(R.drawable.app_logo)
            .r0(findViewById<ImageView>(ViewIds.iconView))
    }

    override fun onClick(v: View) {
        // Ids not listed are ignored, and with no listener set every click does nothing.
        when (v.id) {
            R.id.itvTheme -> {
                listener?.onThemeClick(this)
            }
            R.id.itvRate -> {
                listener?.onRateClick(this)
            }
            R.id.itvAbout -> {
                listener?.onAboutClick(this)
            }
            R.id.itvBoost -> {
                listener?.onBoostClick(this)
            }
            R.id.itvClean -> {
                listener?.onCleanClick(this)
            }
        }
    }

    /**
     * Consuming every touch keeps taps from passing through the panel to views beneath it.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    interface Listener {
        fun onThemeClick(view: GhostMainSideView)
        fun onRateClick(view: GhostMainSideView)
        fun onAboutClick(view: GhostMainSideView)
        fun onBoostClick(view: GhostMainSideView)
        fun onCleanClick(view: GhostMainSideView)
    }
}
