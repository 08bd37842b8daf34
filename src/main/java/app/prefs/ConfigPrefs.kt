/*
 * Keeps a few app-wide settings in the private SharedPreferences file sp_logic_config, each
 * exposed as a read-only property plus a setter. Every getter and setter fetches the preferences
 * again from GlobalApp's application, and this object holds no copy of the values. Setters use
 * Editor.apply(), which updates the in-memory map at once and writes to disk in the background. As
 * a result, a read right after a set already sees the new value.
 */
package app.prefs

import android.content.Context
import com.alvato.vault.app.GlobalApp

object ConfigPrefs {
    private const val SP_NAME = "sp_logic_config"
    private const val SN_APPLY_SKIN_ID = "apply_skin_id"

    private const val SN_LAST_CLEAN_TIME = "last_clean_time"

    private const val SN_GHOST_RESTORE_YET = "ghost_restore_yet"
    private const val SN_REAL_RESTORE_YET = "real_restore_yet"

    private const val SN_NAV_BAR_VISIBLE = "nav_bar_visible"


    val applySkinId: String
        get() {
            // Returns an empty string when no skin id has been stored; the elvis guards the
            // platform-typed nullable result of getString.
            return GlobalApp.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(SN_APPLY_SKIN_ID, "") ?: ""
        }

    fun setApplySkinId(skinId: String) {
        // The first apply is Kotlin's scope function on the Editor; the trailing apply() is the
        // Editor's asynchronous save.
        GlobalApp.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            .edit()
            .apply { putString(SN_APPLY_SKIN_ID, skinId) }
            .apply()
    }

    val lastCleanTime: Long
        get() {
            return GlobalApp.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getLong(SN_LAST_CLEAN_TIME, 0L)
        }

    /**
     * Defaults to the current time in milliseconds since the epoch, evaluated at each call.
     * lastCleanTime reads 0 until this setter has been called.
     */
    fun setLastCleanTime(last: Long = System.currentTimeMillis()) {
        GlobalApp.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            .edit()
            .apply { putLong(SN_LAST_CLEAN_TIME, last) }
            .apply()
    }


    val ghostRestoreYet: Boolean
        get() {
            return GlobalApp.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getBoolean(SN_GHOST_RESTORE_YET, false)
        }

    fun setGhostRestoreYet(value: Boolean) {
        GlobalApp.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            .edit()
            .apply { putBoolean(SN_GHOST_RESTORE_YET, value) }
            .apply()
    }

    val navBarVisible: Boolean
        get() {
            // Defaults to true, unlike the two restore flags, which default to false.
            return GlobalApp.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getBoolean(SN_NAV_BAR_VISIBLE, true)
        }

    fun setNavBarVisible(value: Boolean) {
        GlobalApp.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            .edit()
            .apply { putBoolean(SN_NAV_BAR_VISIBLE, value) }
            .apply()
    }

    val realRestoreYet: Boolean
        get() {
            return GlobalApp.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getBoolean(SN_REAL_RESTORE_YET, false)
        }

    fun setRealRestoreYet(value: Boolean) {
        GlobalApp.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            .edit()
            .apply { putBoolean(SN_REAL_RESTORE_YET, value) }
            .apply()
    }
}
