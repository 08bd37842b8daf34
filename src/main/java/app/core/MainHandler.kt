/*
 * Base for objects that need a lazily created main-looper Handler: messages sent to it are routed
 * to the overridable handleMessage with errors caught and printed, and postDelayed schedules a
 * block under a message code, replacing any pending block with the same code.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message

abstract class MainHandler {
    // Subclasses use handler; its JVM getter is renamed so getHandler() below can stay.
    @get:JvmName("handler")
    protected val handler: Handler by lazy {
        // Built on first access but always on the main looper, whichever thread first touches it;
        // this refers to the owning instance.
        Handler(Looper.getMainLooper()) { msg -> dispatchMessage(this, msg) }
    }

    protected open fun handleMessage(msg: Message) {}

    protected open fun onReceive2(context: Context, intent: Intent) {}

    protected fun getHandler(): Handler {
        return handler
    }

    protected fun postDelayed(what: Int, delay: Long, block: () -> Unit) {
        getHandler().removeMessages(what)
        val msg = Message.obtain(getHandler()) { runBlock(block) }
        msg.what = what
        getHandler().sendMessageDelayed(msg, delay)
    }

    companion object {
        /**
         * The owner's main-thread handler, for posting from its subclasses.
         */
        fun handlerOf(owner: MainHandler): Handler = owner.getHandler()

        private fun dispatchMessage(owner: MainHandler, msg: Message): Boolean {
            try {
                owner.handleMessage(msg)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            return true
        }

        private fun runBlock(block: () -> Unit) {
            block.invoke()
        }
    }
}
