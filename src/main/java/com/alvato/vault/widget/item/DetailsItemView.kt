/*
 * Renders a list row with an icon, a title, a description and an optional bottom divider, all
 * configured from XML attributes at construction. The constructor reads the attributes first,
 * inflates the row layout into this view, then fills in the inflated views. setTitle and setDesc
 * change the texts afterwards.
 */
package com.alvato.vault.widget.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alvato.support.core.widget.common.HandlerFrameLayout
import com.alvato.vault.R

class DetailsItemView: HandlerFrameLayout {

    constructor(context: Context, attrs: AttributeSet): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.DetailsItemView, defStyle, 0)
        val icon = array.getDrawable(2)
        val title = array.getString(3) ?: ""
        val desc = array.getString(0) ?: ""
        // The divider is off unless the attribute is explicitly true.
        val showDivider = array.getBoolean(1, false)
        array.recycle()

        // Must run before the findViewById calls below, since those views only exist once the
        // layout is attached to this view.
        inflateLayout()
        findViewById<ImageView>(R.id.icon).setImageDrawable(icon)
        findViewById<TextView>(R.id.title).text = title
        findViewById<TextView>(R.id.desc).text = desc
        // GONE rather than INVISIBLE, so a hidden divider takes up no space.
        findViewById<View>(R.id.divBottom).visibility = if (showDivider) View.VISIBLE else View.GONE
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.view_details_item, this, true)
    }

    /**
     * Both setters find their view on each call and only work after construction has inflated the
     * layout.
     */
    fun setTitle(text: String) {
        findViewById<TextView>(R.id.title).text = text
    }

    fun setDesc(text: String) {
        findViewById<TextView>(R.id.desc).text = text
    }
}
