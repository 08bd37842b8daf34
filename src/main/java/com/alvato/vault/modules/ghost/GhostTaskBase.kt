/*
 * Base for ghost tasks running on MainHandler. It holds a cancellation flag, the current position
 * and album, plus lifecycle hooks that do nothing unless overridden.
 */
package com.alvato.vault.modules.ghost

import app.core.MainHandler
import com.alvato.vault.app.GlobalApp
import java.util.concurrent.atomic.AtomicBoolean

abstract class GhostTaskBase : MainHandler() {

    protected val globalApp: GlobalApp by lazy {
        GlobalApp.getInstance()
    }
    protected val cancelled = AtomicBoolean(false)
    protected var position = 0
        protected set
    protected var album = GAlbum.getEmpty()
        protected set

    open fun onFinish() {}

    protected open fun onProgress(position: Int) {}

    open fun onPrepare() {}

    open fun onReset() {}

    /**
     * This only sets the flag; it stops no work by itself.
     */
    fun cancel() {
        cancelled.set(true)
    }
}
