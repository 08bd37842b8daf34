/*
 * Shows an empty-state placeholder with an icon, a title and a description. The icon and title
 * come from the view's XML attributes at construction, while the description is always built from
 * string resources with the app name substituted in; setTitle can replace the title later.
 */
package com.alvato.vault.widget.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.alvato.support.core.widget.common.HandlerFrameLayout
import com.alvato.vault.R

class DataEmptyView: HandlerFrameLayout {

    constructor(context: Context, attrs: AttributeSet): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle) {
        // Attributes are read and the typed array recycled before inflating; a missing title
        // becomes an empty string.
        val array = context.obtainStyledAttributes(attrs, R.styleable.DataEmptyView, defStyle, 0)
        val icon = array.getDrawable(1)
        val title = array.getString(2) ?: ""
        array.getString(0)
        array.recycle()

        LayoutInflater.from(context).inflate(R.layout.view_data_empty, this, true)
        findViewById<ImageView>(R.id.emptyIcon).setImageDrawable(icon)
        findViewById<TextView>(R.id.emptyTitle).text = title
        // The app name is formatted into the description string as its argument.
        findViewById<TextView>(R.id.emptyDesc).text = context.getString(R.string.vault_empty_desc, context.getString(R.string.app_name))
    }

    /**
     * Looks the title view up on each call; it exists because the constructor inflated the layout
     * into this view.
     */
    fun setTitle(text: String) {
        findViewById<TextView>(R.id.emptyTitle).text = text
    }
}
