/*
 * Shows an action panel for the current website, with its title, URL and icon. Its two buttons
 * report that stored URL to the listener, one as page started and one as page finished.
 * bindWebsiteStore saves the entry that both click handlers read and hides the website row when
 * the entry is null.
 */
package com.alvato.vault.ui.browser.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible
import app.ui.binding.ActionPanelBinding
import com.bumptech.glide.Glide
import app.download.HistoryEntry
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.resources.DrawableRes2

class BrowserFloatingView(
    context: Context,
    attrs: AttributeSet
) : WebsiteBrowserView(context, attrs) {
    private lateinit var vb: ActionPanelBinding

    init {
        onInitContext(context)
    }

    override fun onInitContext(context: Context) {
        super.onInitContext(context)

        vb = ActionPanelBinding.inflate(LayoutInflater.from(context), this, true)

        vb.firstButton.setOnClickListener {
            // An empty string is sent when no website is bound.
            listener?.onPageStarted(this@BrowserFloatingView, websiteStore?.url ?: "")
        }
        vb.secondButton.setOnClickListener {
            listener?.onPageFinished(this@BrowserFloatingView, websiteStore?.url ?: "")
        }
    }

    override fun bindWebsiteStore(website: HistoryEntry?) {
        super.bindWebsiteStore(website)
        // The entry is saved before the null check, so binding null also makes both buttons send
        // an empty URL.
        websiteStore = website
        if (website == null) {
            vb.itvWebsite.isVisible = false
            return
        }

        vb.itvWebsite.isVisible = true
        vb.title.text = website.title
        vb.subtitle.text = website.url
        // The placeholder shows while the icon loads and stays if the load fails. Both original
        // and transformed images are cached on disk.
        Glide.with(context)
            .load(website.iconUrl)
            .placeholder(DrawableRes2.ic_website_placeholder)
            .error(DrawableRes2.ic_website_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(vb.icon)
    }

}
