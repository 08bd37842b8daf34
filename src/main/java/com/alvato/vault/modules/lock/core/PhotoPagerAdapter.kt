package com.alvato.vault.modules.lock.core

import android.content.Context
import android.util.AttributeSet
import com.alvato.support.core.widget.common.HandlerFrameLayout

/**
 * Base view of the keypad parts (the digit board and the entered-digits row): a handler frame
 * layout with the tint and redraw hooks each part fills in.
 */
abstract class PhotoPagerAdapter(context: Context, attrs: AttributeSet) : HandlerFrameLayout(context, attrs) {

    open fun setTintColor(color: Int) {
    }

    open fun resetTint() {
    }

    open fun refreshBoard() {
    }
}
