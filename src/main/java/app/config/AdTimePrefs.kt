/*
 * Persists three millisecond timestamps (ad click, interstitial show, config update) in the
 * private SharedPreferences file pref_local_config, each with a setter that writes one key and a
 * getter that reads it back.
 */
package app.config

import android.content.Context
import androidx.core.content.edit

object AdTimePrefs {
    fun setAdClickTime(context: Context, timeMillis: Long) {
        val prefs = context.getSharedPreferences("pref_local_config", Context.MODE_PRIVATE)
        // The edit extension applies asynchronously, yet a getter called right after already sees
        // the new in-memory value.
        prefs.edit { putLong("ad_click_time", timeMillis) }
    }

    fun getAdClickTime(context: Context): Long {
        val prefs = context.getSharedPreferences("pref_local_config", Context.MODE_PRIVATE)
        // Returns 0 when nothing was stored yet, which callers comparing against the current time
        // treat as long ago.
        return prefs.getLong("ad_click_time", 0L)
    }

    fun setAdInterShowTime(context: Context, timeMillis: Long) {
        val prefs = context.getSharedPreferences("pref_local_config", Context.MODE_PRIVATE)
        prefs.edit { putLong("ad_inter_show_time", timeMillis) }
    }

    fun getAdInterShowTime(context: Context): Long {
        val prefs = context.getSharedPreferences("pref_local_config", Context.MODE_PRIVATE)
        return prefs.getLong("ad_inter_show_time", 0L)
    }

    fun setConfigUpdateTime(context: Context, timeMillis: Long) {
        val prefs = context.getSharedPreferences("pref_local_config", Context.MODE_PRIVATE)
        prefs.edit { putLong("config_update_time", timeMillis) }
    }

    fun getConfigUpdateTime(context: Context): Long {
        val prefs = context.getSharedPreferences("pref_local_config", Context.MODE_PRIVATE)
        return prefs.getLong("config_update_time", 0L)
    }
}
