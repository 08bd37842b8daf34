/*
 * Keeps the chosen language and a locale text in the private shared-preferences file
 * sp_locale_config, reached through the GlobalApp application.
 */
package app.prefs

import android.content.Context
import android.content.res.Resources
import androidx.core.content.edit
import com.alvato.vault.app.GlobalApp

object LocaleConfig {
    fun getLanguage(): String {
        // Yields an empty string when no language has been saved.
        return GlobalApp.getApp().getSharedPreferences("sp_locale_config", Context.MODE_PRIVATE).getString("vault_language", "") ?: ""
    }

    fun setLanguage(language: String) {
        // commit = false makes edit call apply, so the write reaches disk asynchronously.
        GlobalApp.getApp().getSharedPreferences("sp_locale_config", Context.MODE_PRIVATE).edit(commit = false) {
            this.putString("vault_language", language)
        }
    }

    fun applyResources(res: Resources) {

    }

    fun setLocaleText(text: String) {
        GlobalApp.getApp().getSharedPreferences("sp_locale_config", Context.MODE_PRIVATE).edit(commit = false) {
            this.putString("vault_locale_text", text)
        }
    }
}
