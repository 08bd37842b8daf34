/*
 * Grid layout manager that can block vertical scrolling: the private flag is false from
 * construction, which keeps canScrollVertically false whatever the base class allows.
 */
package com.alvato.support.core.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager

class CustomGridLayoutManager: GridLayoutManager {

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int):super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context, spanCount: Int):super(context, spanCount)

    private var verticalScrollEnabled = false

    override fun canScrollVertically(): Boolean {
        return verticalScrollEnabled && super.canScrollVertically()
    }
}
