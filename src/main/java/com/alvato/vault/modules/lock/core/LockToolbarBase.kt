/*
 * Supplies a frame-layout base for lock toolbars whose feature setters all have empty bodies, so
 * any of them can be called on any toolbar and only subclasses that override a setter react to it.
 */
package com.alvato.vault.modules.lock.core

import android.content.Context
import android.util.AttributeSet
import com.alvato.support.core.widget.common.HandlerFrameLayout

abstract class LockToolbarBase: HandlerFrameLayout {

    /**
     * The only constructor takes attributes, so subclasses are created with an AttributeSet, as
     * during layout inflation.
     */
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        setupView(context)
    }

    private fun setupView(context: Context) {

    }

    // The setters below do nothing by default; toolbars override the ones they support.
    open fun setTactileEnabled(tactileEnabled: Boolean) {

    }

    open fun setStealthEnabled(stealthEnabled: Boolean) {

    }

    open fun setFingerprintVisible(enabled: Boolean) {

    }

    open fun setHintVisible(visible: Boolean) {

    }

    open fun setFingerprintState(imageRes: Int) {

    }

    open fun setFloating(floating: Boolean) {

    }

}
