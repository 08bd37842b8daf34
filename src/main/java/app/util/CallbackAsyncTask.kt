package app.util

import android.os.AsyncTask
import kotlin.Pair

/**
 * Wrapper around [AsyncTask] that accepts callback functions via setters.
 */
open class CallbackAsyncTask : AsyncTask<Any?, Any?, Any?>() {

    /**
     * Called on the UI thread before background execution; receives no arguments.
     */
    private var preExecuteBlock: (() -> Unit)? = null

    /**
     * Performs background work off the main thread.
     * Receives this task instance and the varargs passed to [execute].
     */
    private var backgroundBlock: ((Pair<CallbackAsyncTask, Array<out Any?>>) -> Any?)? = null

    /**
     * Called on the UI thread after background work completes with its result.
     */
    private var postExecuteBlock: ((Any?) -> Unit)? = null

    /**
     * Assigns the callback block executed during [onPreExecute] on the main thread.
     */
    fun setPreExecuteBlock(block: () -> Unit) {
        preExecuteBlock = block
    }

    /**
     * Assigns the callback block executed on worker thread via [doInBackground].
     * It receives [Pair] of this [CallbackAsyncTask] and the [Array] of params passed to [execute],
     * and must return the result value.
     */
    fun setBackgroundBlock(block: ((Pair<CallbackAsyncTask, Array<out Any?>>) -> Any?)?) {
        // Only this setter accepts null, which clears a previously set block.
        backgroundBlock = block
    }

    /**
     * Assigns the callback block executed on the UI thread with the background result.
     */
    fun setPostExecuteBlock(block: (Any?) -> Unit) {
        postExecuteBlock = block
    }

    /**
     * Executes on a worker thread. Invokes [backgroundBlock] if set and returns its value.
     * Exceptions are caught and logged; null is returned then.
     */
    override fun doInBackground(vararg params: Any?): Any? {
        return try {
            // The block gets this task as well as the params, so it can check the task's own
            // state, such as isCancelled. With no block set the result is null.
            backgroundBlock?.invoke(this to params)
        } catch (t: Throwable) {
            // A thrown exception becomes a null result, so postExecuteBlock cannot tell a failure
            // from a block that returned null.
            t.printStackTrace()
            null
        }
    }

    /**
     * Invoked on the UI thread before [doInBackground].
     * Executes [preExecuteBlock] if available; exceptions are logged without crashing.
     */
    override fun onPreExecute() {
        super.onPreExecute()
        try {
            preExecuteBlock?.invoke()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Invoked on the UI thread after [doInBackground] completes with its result.
     * Invokes [postExecuteBlock] if provided; errors are caught and reported.
     */
    override fun onPostExecute(result: Any?) {
        super.onPostExecute(result)
        try {
            // AsyncTask skips onPostExecute for a cancelled task, so this block does not run after
            // cancel.
            postExecuteBlock?.invoke(result)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
