/*
 * Sends intents with no extras through the application's LocalBroadcastManager, so only receivers
 * registered with that in-process manager receive them. One method uses a fixed config-changed
 * action, the other any action it is given.
 */
package app.media3

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.BaseApplication

object BroadcastSender {

    fun sendAppConfigChanged() {
        val intent = Intent("com.alvato.vault.ACTION_APP_CONFIG_CHANGED")
        LocalBroadcastManager.getInstance(BaseApplication.getApp()).sendBroadcast(intent)
    }

    fun sendAction(action: String) {
        val intent = Intent(action)
        LocalBroadcastManager.getInstance(BaseApplication.getApp()).sendBroadcast(intent)
    }
}
