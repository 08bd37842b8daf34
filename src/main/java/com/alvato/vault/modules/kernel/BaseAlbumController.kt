/*
 * Supplies the state the selectors share, namely the target album, a progress count and a cancel
 * flag, plus empty hooks that subclasses override for init, reset, pause and progress reporting.
 */
package com.alvato.vault.modules.kernel

import com.alvato.vault.app.GlobalApp
import app.core.MainHandler
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseAlbumController : MainHandler() {
    protected val app: GlobalApp by lazy {
        createApp()
    }

    private fun createApp(): GlobalApp {
        return GlobalApp.getInstance()
    }

    protected val cancelled = AtomicBoolean(false)

    protected var album: SAlbum = SAlbum.empty()
    protected var count: Int = 0

    open fun reset() {

    }

    protected open fun init() {

    }

    fun cancel() {
        cancelled.set(true)
    }

    open fun onPause() {

    }

    protected open fun notifyProgress(progress: Int) {

    }

}
