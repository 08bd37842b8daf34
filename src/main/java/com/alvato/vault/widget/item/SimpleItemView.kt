/*
 * Renders a list row with an icon, a title and an optional top divider, set from XML attributes at
 * construction. Attributes are read and recycled, the row layout is inflated into this view, and
 * then the inflated views are filled in; setTitle changes the title later.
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

class SimpleItemView: HandlerFrameLayout {

    constructor(context: Context, attrs: AttributeSet): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SimpleItemView, defStyle, 0)
        val icon = array.getDrawable(1)
        val title = array.getString(2) ?: ""
        // The divider stays hidden unless the attribute is explicitly true.
        val showDivider = array.getBoolean(0, false)
        array.recycle()

        // The views looked up below exist only after this inflation, so it must come first.
        inflateLayout()
        findViewById<ImageView>(R.id.icon).setImageDrawable(icon)
        findViewById<TextView>(R.id.title).text = title
        // GONE removes the divider from layout entirely instead of leaving a blank gap.
        findViewById<View>(R.id.divTop).visibility = if (showDivider) View.VISIBLE else View.GONE
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.view_simple_item, this, true)
    }

    fun setTitle(text: String) {
        findViewById<TextView>(R.id.title).text = text
    }
}
