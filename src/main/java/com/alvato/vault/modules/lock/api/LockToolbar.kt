/*
 * Lock screen toolbar that inflates its layout, forwards three icon clicks to an optional Listener
 * and switches its motion layout between its start and end states. The hint, fingerprint and
 * stealth views are shown or hidden by changing both constraint sets, and all three start hidden.
 */
package com.alvato.vault.modules.lock.api

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.ui.binding.FingerprintLockBinding
import com.alvato.vault.modules.lock.core.LockToolbarBase
import app.resources.ResourceIds

class LockToolbar(context: Context, attrs: AttributeSet) : LockToolbarBase(context, attrs) {
    interface Listener {
        fun onBackClick(toolbar: LockToolbar)
        fun onForgotClick(toolbar: LockToolbar)
        fun onCancelClick(toolbar: LockToolbar)
    }

    /**
     * Null by default, so clicks made before a listener is set are dropped.
     */
    var listener: Listener? = null

    /**
     * Runs after the listener initializer above it; vb below has no initializer, so the binding
     * assigned here is not overwritten when its declaration is reached.
     */
    init {
        onInitContext(context)
    }

    private lateinit var vb: FingerprintLockBinding

    override fun onInitContext(context: Context) {
        super.onInitContext(context)
        vb = FingerprintLockBinding.inflate(LayoutInflater.from(context), this, true)
        vb.apply {
            // The menu button reports back, the unlock icon reports forgot and the lock icon
            // reports cancel.
            menuButton.setOnClickListener { listener?.onBackClick(this@LockToolbar) }
            unlockIcon.setOnClickListener { listener?.onForgotClick(this@LockToolbar) }
            lockIcon.setOnClickListener { listener?.onCancelClick(this@LockToolbar) }
        }
        setHintVisible(false)
        setFingerprintVisible(false)
        setStealthEnabled(false)
    }

    override fun setTactileEnabled(isLand: Boolean) {
        super.setTactileEnabled(isLand)
        if (isLand) {
            vb.layout.transitionToEnd()
        } else {
            vb.layout.transitionToStart()
        }
    }

    override fun setStealthEnabled(value: Boolean) {
        super.setStealthEnabled(value)
        val visibility = if (value) View.VISIBLE else View.GONE
        // Both sets are changed so the visibility holds in either motion state and across
        // transitions, and requestLayout then asks for a new layout pass.
        vb.layout.getConstraintSet(ResourceIds.startConstraintSet).setVisibility(ResourceIds.stealthView, visibility)
        vb.layout.getConstraintSet(ResourceIds.endConstraintSet).setVisibility(ResourceIds.stealthView, visibility)
        vb.lockIcon.requestLayout()
    }

    override fun setFingerprintVisible(value: Boolean) {
        super.setFingerprintVisible(value)
        val visibility = if (value) View.VISIBLE else View.GONE
        vb.layout.getConstraintSet(ResourceIds.startConstraintSet).setVisibility(ResourceIds.fingerprintView, visibility)
        vb.layout.getConstraintSet(ResourceIds.endConstraintSet).setVisibility(ResourceIds.fingerprintView, visibility)
        // Showing or hiding the fingerprint button also resets it to state 0, which clears any
        // tint.
        vb.fingerprintButton.setFingerprintState(0)
    }

    override fun setHintVisible(value: Boolean) {
        super.setHintVisible(value)
        val visibility = if (value) View.VISIBLE else View.GONE
        vb.layout.getConstraintSet(ResourceIds.startConstraintSet).setVisibility(ResourceIds.hintView, visibility)
        vb.layout.getConstraintSet(ResourceIds.endConstraintSet).setVisibility(ResourceIds.hintView, visibility)
    }

    override fun setFingerprintState(state: Int) {
        super.setFingerprintState(state)
        vb.fingerprintButton.setFingerprintState(state)
    }

}
