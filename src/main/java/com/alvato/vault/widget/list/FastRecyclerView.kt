/*
 * A RecyclerView subclass that adds no behaviour of its own. Its three constructors pass straight
 * to RecyclerView's, and the class is open so others can extend it.
 */
package com.alvato.vault.widget.list

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The list view the layouts declare for long lists.
 */
open class FastRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
