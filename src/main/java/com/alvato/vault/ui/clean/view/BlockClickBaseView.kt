/*
 * Base frame layout that holds one optional click callback, set from outside and run by subclasses
 * from their own click handlers; while the callback is null, clicks do nothing.
 */
package com.alvato.vault.ui.clean.view

import android.content.Context
import android.util.AttributeSet
import com.alvato.support.core.widget.common.HandlerFrameLayout

abstract class BlockClickBaseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : HandlerFrameLayout(context, attrs) {
    fun setBlockClickAction(block: (() -> Unit)?) {
        this.blockClickContent = block
    }

    protected var blockClickContent: (() -> Unit)? = null

    init {
        initialize(context)
    }

    private fun initialize(context: Context) {

    }
}
