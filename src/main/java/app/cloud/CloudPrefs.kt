/*
 * Stores cloud sync settings and bookkeeping in one private SharedPreferences file,
 * "cloud_config": the auto-sync and Wi-Fi-only flags, timestamps for the last auto sync, reset,
 * tips and quota fetch, the quota limit and usage, a sync tag and a tag cloud id. Each getter and
 * setter opens the file on its own call, so the stored keys are the only state shared between
 * them. Two derived checks compare stored timestamps with the current clock: one decides whether
 * an auto sync is due, the other whether cloud tips should be shown.
 */
package app.cloud

import android.content.Context
import androidx.core.content.edit
import app.billing.AppHelper
import app.googleauth.GoogleAuthHelper
import kotlin.math.abs

object CloudPrefs {
    /**
     * Removing the key makes getSyncTag return the empty string again. setSyncTag ignores empty
     * input, so this is the only method here that can clear a stored tag.
     */
    fun clearSyncTag(context: Context) {
        context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE).edit {
            remove("g_sync_tag")
        }
    }

    /**
     * Defaults to false, so auto sync stays off until setAutoSync(context, true) is called.
     */
    fun isAutoSync(context: Context): Boolean =
        context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE)
            .getBoolean("g_auto_sync", false)

    /**
     * Defaults to 0 when no time has been stored, so isAutoSyncDue measures from the epoch and
     * reports due on the first check.
     */
    fun getAutoSyncTime(context: Context): Long =
        context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE)
            .getLong("auto_sync_time", 0L)

    fun getCloudResetTime(context: Context): Long =
        context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE)
            .getLong("cloud_reset_time", 0L)

    fun getCloudTipsTime(context: Context): Long =
        context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE)
            .getLong("cloud_tips_time", 0L)

    fun getQuotaCacheTime(context: Context): Long =
        context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE)
            .getLong("quota_cache_time", 0L)

    fun getQuotaLimit(context: Context): Long =
        context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE)
            .getLong("g_quota_limit", 0L)

    fun getQuotaUsage(context: Context): Long =
        context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE)
            .getLong("g_quota_usage", 0L)

    fun getSyncTag(context: Context): String =
        context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE)
            .getString("g_sync_tag", "") ?: ""

    fun getTagCloudId(context: Context): String =
        context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE)
            .getString("tag_cloud_id", "") ?: ""

    /**
     * Unlike the auto-sync flag, this defaults to true, so Wi-Fi-only sync is on until it is
     * explicitly turned off.
     */
    fun isWifiSync(context: Context): Boolean =
        context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE)
            .getBoolean("g_wifi_sync", true)

    fun setAutoSync(context: Context, enabled: Boolean) {
        context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE).edit {
            putBoolean("g_auto_sync", enabled)
        }
    }

    /**
     * The default argument stamps the current wall-clock time, so calling setAutoSyncTime(context)
     * after a sync starts a new 12-hour window for isAutoSyncDue.
     */
    fun setAutoSyncTime(context: Context, time: Long = System.currentTimeMillis()) {
        context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE).edit {
            putLong("auto_sync_time", time)
        }
    }

    fun setCloudResetTime(context: Context, time: Long) {
        context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE).edit {
            putLong("cloud_reset_time", time)
        }
    }

    fun setCloudTipsTime(context: Context, time: Long = System.currentTimeMillis()) {
        context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE).edit {
            putLong("cloud_tips_time", time)
        }
    }

    fun setQuotaCacheTime(context: Context, time: Long) {
        context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE).edit {
            putLong("quota_cache_time", time)
        }
    }


    fun setQuotaLimit(context: Context, limit: Long) {
        context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE).edit {
            putLong("g_quota_limit", limit)
        }
    }

    fun setQuotaUsage(context: Context, usage: Long) {
        context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE).edit {
            putLong("g_quota_usage", usage)
        }
    }

    fun setSyncTag(context: Context, tag: String) {
        // An empty tag is dropped rather than stored, so it cannot overwrite a tag that was
        // already saved.
        if (tag.isEmpty()) return
        context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE).edit {
            putString("g_sync_tag", tag)
        }
    }

    fun setTagCloudId(context: Context, id: String) {
        context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE).edit {
            putString("tag_cloud_id", id)
        }
    }

    fun setWifiSync(context: Context, enabled: Boolean) {
        context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE).edit {
            putBoolean("g_wifi_sync", enabled)
        }
    }

    // Due when at least 12 hours have passed since the last auto sync.
    fun isAutoSyncDue(context: Context): Boolean =
        abs(System.currentTimeMillis() - getAutoSyncTime(context)) >= 12 * 3600_000L

    // Tips are shown at most once every 7 days, and only while auto sync is off.
    fun shouldShowCloudTips(context: Context): Boolean {
        // Both gates return false before any preference is read, so tips stay hidden while the
        // feature flag is off or Play services is unavailable.
        if (!AppHelper.isFeatureEnabled) return false
        if (!GoogleAuthHelper.isPlayServicesAvailable(context)) return false
        if (isAutoSync(context)) return false
        val lastTipsTime = getCloudTipsTime(context)
        // Because abs is used, a stored time 168 hours or more in the future also passes. For
        // example, last shown at T and now T plus 8 days gives 192 hours, which is at least 168,
        // so the result is true. A stored 0 passes at once.
        return abs(System.currentTimeMillis() - lastTipsTime) >= 168 * 3600_000L
    }
}
