/*
 * Application base that publishes itself as a process-wide singleton in onCreate and lazily
 * provides a main-thread Handler, a two-thread pool, a single-thread executor and an in-memory
 * key-value map shared by callers. Subclasses supply account and key material through the abstract
 * members. postDelayed debounces work by message code, and messages without a callback reach
 * handleMessage, where any thrown error is printed instead of propagating.
 */
package app.core

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.blankj.utilcode.util.Utils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class BaseApplication : Application() {
    @get:JvmName("handlerProperty") private val handler: Handler by lazy { createHandler(this) }
    @get:JvmName("parallelExecutorProperty") private val parallelExecutor: ExecutorService by lazy { createParallelExecutor() }
    @get:JvmName("serialExecutorProperty") private val serialExecutor: ExecutorService by lazy { createSerialExecutor() }
    @get:JvmName("cacheProperty") private val cache: java.util.HashMap<String, Any> by lazy { createCache() }

    override fun onCreate() {
        super.onCreate()
        // Must run before getInstance, getApp or getAppContext; until then the lateinit app throws
        // UninitializedPropertyAccessException.
        app = this
        Utils.init(this)
    }

    abstract fun isTestMode(): Boolean
    abstract val email: String
    abstract val token: String
    abstract val salt: ByteArray
    abstract val publicKey: ByteArray
    abstract val privateKey: ByteArray
    abstract fun isSignedIn(): Boolean
    abstract fun clearSession()
    abstract fun toBytes(email: String): ByteArray

    fun isCurrentAccount(email: String): Boolean {
        return email == this.email
    }

    fun getParallelExecutor(): ExecutorService {
        return obtainParallelExecutor()
    }

    fun getSerialExecutor(): ExecutorService {
        return obtainSerialExecutor()
    }

    fun removeValue(key: String): Any? {
        return getCache().remove(key)
    }

    /**
     * Reads without removing; null when the key was absent.
     */
    fun getValue(key: String): Any? {
        return getCache()[key]
    }

    /**
     * Keys are unique: putting an existing key replaces its value, and removeValue returns the
     * removed value or null.
     */
    fun putValue(key: String, value: Any) {
        getCache().put(key, value)
    }

    protected open fun handleMessage(msg: Message) {}

    protected fun getHandler(): Handler {
        return handler
    }

    protected fun postDelayed(what: Int, delay: Long, block: () -> Unit) {
        // Dropping pending messages with the same code first means only the latest block per what
        // runs; two calls with what 1 inside the delay run just the second block.
        getHandler().removeMessages(what)
        // Handler runs a message's Runnable callback directly, so these blocks bypass
        // dispatchMessage and handleMessage.
        val msg = Message.obtain(getHandler()) { runBlock(block) }
        msg.what = what
        getHandler().sendMessageDelayed(msg, delay)
    }

    companion object {
        @JvmStatic
        fun getInstance(): BaseApplication {
            return app as BaseApplication
        }

        fun getApp(): BaseApplication = getInstance()

        fun getAppContext(): Context = getInstance()

        private lateinit var app: Application

        private fun runBlock(block: () -> Unit) {
            block.invoke()
        }

        private fun dispatchMessage(application: BaseApplication, msg: Message): Boolean {
            try {
                application.handleMessage(msg)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            // Returning true tells Handler the message was handled, so its own handleMessage is
            // skipped.
            return true
        }

        private fun createHandler(application: BaseApplication): Handler {
            return Handler(Looper.getMainLooper()) { msg -> dispatchMessage(application, msg) }
        }

        private fun createParallelExecutor(): ExecutorService {
            // Two worker threads, so at most two tasks run at once and the rest queue.
            return Executors.newFixedThreadPool(2)
        }

        private fun createSerialExecutor(): ExecutorService {
            return Executors.newSingleThreadExecutor()
        }

        private fun createCache(): java.util.HashMap<String, Any> {
            return java.util.HashMap()
        }
    }

    private fun obtainParallelExecutor(): ExecutorService {
        return parallelExecutor
    }

    private fun obtainSerialExecutor(): ExecutorService {
        return serialExecutor
    }

    private fun getCache(): java.util.HashMap<String, Any> {
        return cache
    }

}
