/*
 * A LockScreenView that runs onInitContext in its constructor and makes its toolbar float each
 * time it is attached to a window.
 */
package app.view

import android.content.Context
import com.alvato.vault.modules.lock.core.LockScreenView

class LockToolbarPanel : LockScreenView {
    constructor(context: Context) : super(context) {
        applyTheme(context)
    }

    private fun applyTheme(context: Context) {
        onInitContext(context)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        toolbar.setFloating(true)
    }
}
