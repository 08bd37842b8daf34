/*
 * Sets the app theme on the given context while the view is constructed, with setupTheme as the
 * override point.
 */
package com.alvato.vault.modules.lock.core

import android.content.Context
import com.alvato.support.core.widget.common.HandlerFrameLayout
import app.resources.StyleRes

abstract class ThemedLockView(context: Context) : HandlerFrameLayout(context) {
    init {
        applyTheme(context)
    }

    private fun applyTheme(context: Context) {
        setupTheme(context)
    }

    /**
     * Called from the superclass init, so an override runs before the subclass's own properties
     * are initialized.
     */
    protected open fun setupTheme(context: Context) {
        context.setTheme(StyleRes.APP_THEME)
    }
}
