package com.alvato.vault.modules.lock.core

/**
 * Hears what happens on a lock view: toolbar buttons, the keypad's back key, unlock results and
 * the fade-out after a successful unlock.
 */
interface LockListener {
    fun onBack(view: BaseLockView)

    fun onCancel(view: BaseLockView)

    fun onLockCancel(view: BaseLockView)

    fun onAction(view: BaseLockView)

    /**
     * result is true for the real password and false for the decoy one.
     */
    fun onUnlockSuccess(view: BaseLockView, result: Boolean)

    fun onUnlockFailure(view: BaseLockView)

    fun onDismissStart(view: BaseLockView)

    fun onDismiss(view: BaseLockView)
}
