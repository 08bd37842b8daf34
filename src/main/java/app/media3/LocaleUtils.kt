/*
 * Returns the device's primary locale: the first entry of the system locale list on API 24 and
 * later, or the JVM default on older versions or when that lookup throws.
 */
package app.media3

import android.content.res.Resources
import android.os.Build
import java.util.Locale

object LocaleUtils {

    fun getCurrentLocale(): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Resources.getSystem().configuration.locales.get(0)
            } catch (_: Exception) {
                Locale.getDefault()
            }
        } else {
            Locale.getDefault()
        }
    }
}
