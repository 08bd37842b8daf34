/*
 * Base for the hiboard fragments. It keeps a pending flag that starts true and exposes it as
 * isPending. When loading ends, it tells the host activity, but only if that host is a
 * HiboardBaseActivity.
 */
package com.alvato.vault.ui.hiboard.controller

import app.base.BaseFragment
import java.util.concurrent.atomic.AtomicBoolean

abstract class HiboardBaseFragment : BaseFragment() {
    protected val pendingFlag by lazy {
        AtomicBoolean(true)
    }
    /**
     * A host of any other type gives null, so notifyLoadingFinished then does nothing.
     */
    override val hostActivity: HiboardBaseActivity?
        get() = super.hostActivity as? HiboardBaseActivity

    open val isPending: Boolean
        get() = pendingFlag.get()

    open fun accelerateAnimation() {

    }

    open fun stopLoading() {

    }

    protected open fun notifyLoadingFinished() {
        hostActivity?.onLoadingFinished()
    }
}
