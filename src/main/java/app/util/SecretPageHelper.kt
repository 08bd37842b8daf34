package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent

object SecretPageHelper {

    /**
     * Secret pages may be opened from a context that is not an activity, which needs a new task.
     */
    fun applyExtras(intent: Intent, context: Context) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}
