/*
 * Shows the browser toolbar for a tab by inflating the toolbar-actions layout into this view. Its
 * four clickable parts forward select, add, refresh and close events to the listener inherited
 * from TabView. The tab-number and web-text setters mirror their values into the layout's text
 * fields.
 */
package com.alvato.vault.ui.browser.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.ui.binding.ToolbarActionsBinding

class BrowserToolbarView(context: Context, attrs: AttributeSet) : TabView(context, attrs) {
    /**
     * Set only in initialize; any setter that runs before inflation would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var vb: ToolbarActionsBinding

    // TabView's init runs initialize, so the toolbar is inflated once.
    override fun initialize(context: Context) {
        super.initialize(context)
        vb = ToolbarActionsBinding.inflate(LayoutInflater.from(context), this, true)

        vb.firstButton.setOnClickListener {
            listener?.onTabSelected(this)
        }
        vb.subtitleText.setOnClickListener {
            listener?.onTabAdded(this)
        }
        vb.frame.setOnClickListener {
            listener?.onTabRefreshed(this)
        }
        vb.secondButton.setOnClickListener {
            listener?.onTabClosed(this)
        }
    }

    override fun setTabNumber(number: Int) {
        super.setTabNumber(number)
        vb.titleText.text = number.toString()
    }

    override fun setWebText(text: String) {
        super.setWebText(text)
        vb.subtitleText.text = text
    }
}
