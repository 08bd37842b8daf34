package app.util

import android.os.AsyncTask
import java.util.concurrent.Executor

/**
 * Executes this [AsyncTask] on the given [Executor].
 *
 * Guards against exceptions thrown when scheduling work.
 *
 * @receiver The task instance to execute.
 * @param exec Executor used to run background work.
 * @param params Parameters passed to the task.
 */
fun AsyncTask<Any?, Any?, Any?>.executeWithExecutor(
    exec: Executor,
    vararg params: Any?
) {
    try {
        // Running a task twice throws IllegalStateException; it is logged here, so a second call
        // just does nothing.
        this.executeOnExecutor(exec, *params)
    } catch (t: Throwable) {
        t.printStackTrace()
    }
}
