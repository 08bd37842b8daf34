/*
 * A side-panel view that inflates its layout into itself, sends taps on five item rows to a
 * Listener and fills a header from AppSettings. The panel registers itself as the click listener
 * of each item, and onClick maps the tapped view's id to one Listener callback, passing the panel
 * itself. bindContent runs once during construction and is public, so it can be called again after
 * the stored profile changes. Touches that reach the panel itself are consumed.
 */
package com.alvato.vault.ui.ghost.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import com.alvato.support.core.widget.common.BaseCustomView
import com.alvato.vault.R
import com.alvato.vault.ui.main.view.MainSideItemView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import app.resources.ViewIds
import app.prefs.AppSettings
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class GhostMainSideView(context: Context, attributeSet: AttributeSet) : BaseCustomView(context, attributeSet), View.OnClickListener {
    /**
     * Nullable: while it is unset, item clicks are dropped silently.
     */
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

        // Called after inflation so the header views exist for findViewById.
        bindContent()
    }

    fun bindContent() {
        findViewById<TextView>(ViewIds.subtitleText).text = AppSettings.getUserEmail()

        val appTitle = AppSettings.getUserName()
        // An empty stored user name falls back to the app_name string resource.
        if (appTitle.isEmpty()) {
            findViewById<TextView>(ViewIds.titleText).text = context.getString(R.string.app_name)
        } else {
            findViewById<TextView>(ViewIds.titleText).text = appTitle
        }

        val appIcon = AppSettings.getUserAvatar()
        // With no avatar, Glide is not called and the icon keeps whatever drawable the layout
        // gives it.
        if (appIcon.isEmpty()) {
            return
        }

        // CenterCrop fills the target before CircleCrop masks it to a circle, app_logo is shown
        // while loading and on failure, and DiskCacheStrategy.ALL keeps both the source and the
        // transformed image on disk.
        Glide.with(this).load(appIcon)
            .transform(MultiTransformation(CenterCrop(), CircleCrop()))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.app_logo)
            .error(R.drawable.app_logo)
            .into(findViewById<ImageView>(ViewIds.iconView))
    }

    override fun onClick(v: View) {
        // An id that matches none of the five branches is ignored.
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
     * Returning true consumes every touch that reaches the panel, so it is not passed to the views
     * behind it.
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
