/*
 * Abstract base for event handlers bound to a Context: subclasses implement handleEvent, may
 * override the onPrepare, onRelease and onReset hooks, and inherit main-thread posting from
 * MainHandler.
 */
package app.component

import android.content.Context
import app.core.MainHandler
import app.media3.IdGenerator

abstract class ActionBase(private val context: Context) : MainHandler() {
    private val lazyKey: String by lazy { resolveKey() }
    /**
     * Null until setBlock is called; subclasses read it through getBlock.
     */
    private var block: (() -> Unit)? = null

    protected open fun onPrepare() {}

    abstract fun handleEvent(event: String)

    private companion object {
        fun resolveKey(): String {
            return IdGenerator.generateUuid()
        }
    }

    fun setBlock(block: () -> Unit) {
        this.block = block
    }

    fun getContext(): Context {
        return context
    }

    protected fun getBlock(): (() -> Unit)? {
        return block
    }

    protected open fun onRelease() {}

    protected open fun onReset() {}
}
