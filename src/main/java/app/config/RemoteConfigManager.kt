/*
 * Wraps the Firebase Remote Config singleton: initRemoteConfig applies default settings and the
 * DefaultConfig defaults, getters read the ads_config and app_config strings, and
 * updateRemoteConfig throttles fetches by the time stored in AdTimePrefs. A fetch runs
 * fetchAndActivate and reports success through an optional callback; on success the update path
 * records the fetch time and broadcasts that the app config changed.
 */
package app.config

import android.content.Context
import app.log.Logger2
import app.media3.BroadcastSender
import app.storage.paths.DefaultConfig
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object RemoteConfigManager {
    fun initRemoteConfig(context: Context) {
        val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings: FirebaseRemoteConfigSettings =
            FirebaseRemoteConfigSettings.Builder().build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(DefaultConfig)
    }

    fun fetchRemoteConfig(context: Context, callback: ((Boolean) -> Unit)?) {
        Logger2.log("RemoteConfig", "fetchRemoteConfig")
        val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // The listener runs once Firebase completes the task, so the callback receives false on
        // any fetch or activation failure instead of an exception.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task -> onFetchComplete(callback, task) }

    }

    fun getAdsConfig(): String {
        val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        return remoteConfig.getString("ads_config")
    }

    fun updateRemoteConfig(context: Context) {
        Logger2.log("RemoteConfig", "updateRemoteConfig")
        val prevUpdateTime = AdTimePrefs.getConfigUpdateTime(context)
        val currentTime = System.currentTimeMillis()
        // abs means a stored time in the future, such as after the clock was set back, still
        // yields a positive gap.
        val timeGap: Long = kotlin.math.abs(currentTime - prevUpdateTime)
        // refetch at most once every 12 hours
        val enough = timeGap > 43200000L
        if (!enough) {
            return
        }
        // currentTime is captured before fetching but saved only on success, so a failed fetch is
        // retried on the next call.
        fetchRemoteConfig(context) { success -> onConfigFetched(context, currentTime, success) }
    }

    fun getAppConfig(): String {
        val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        return remoteConfig.getString("app_config")
    }

    private fun onFetchComplete(callback: ((Boolean) -> Unit)?, task: Task<Boolean>) {
        callback?.invoke(task.isSuccessful)
    }

    private fun onConfigFetched(context: Context, currentTime: Long, success: Boolean) {
        val done = success
        if (!done) {
            return
        }
        AdTimePrefs.setConfigUpdateTime(context, currentTime)
        BroadcastSender.sendAppConfigChanged()
    }

}
