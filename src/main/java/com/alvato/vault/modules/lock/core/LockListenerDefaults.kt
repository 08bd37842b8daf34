/*
 * Provides seven static handlers, one for each view event, that take a LockListener and a
 * BaseLockView and do nothing. @JvmStatic lets Java code call each one as a static method on
 * LockListenerDefaults.
 */
package com.alvato.vault.modules.lock.core

/**
 * LockListener 接口的默认实现（空操作）
 */
object LockListenerDefaults {
    @JvmStatic
    fun onViewAttached(listener: LockListener, view: BaseLockView) {
    }

    @JvmStatic
    fun onViewDetached(listener: LockListener, view: BaseLockView) {
    }

    @JvmStatic
    fun onViewOpened(listener: LockListener, view: BaseLockView) {
    }

    @JvmStatic
    fun onViewClosed(listener: LockListener, view: BaseLockView) {
    }

    @JvmStatic
    fun onViewStarted(listener: LockListener, view: BaseLockView) {
    }

    @JvmStatic
    fun onViewStopped(listener: LockListener, view: BaseLockView) {
    }

    /**
     * isShowing is accepted but ignored, like every argument in this object.
     */
    @JvmStatic
    fun onViewStateChanged(listener: LockListener, view: BaseLockView, isShowing: Boolean) {
    }
}
