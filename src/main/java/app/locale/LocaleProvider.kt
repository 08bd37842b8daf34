package app.locale

import com.alvato.vault.R
import android.content.Context
import app.util.capitalizeFirst
import java.util.Locale

/**
 * Utility object for retrieving available application locales.
 *
 * This provider loads the supported locale codes from a string array
 * resource and constructs LocaleItem objects with proper display names
 * and Locale instances.
 *
 * **Display Name Format:**
 * Each locale's display name is shown as:
 * - The locale name in its own language
 * - Followed by the locale code in parentheses
 *
 * **Sorting:**
 * Locales are returned sorted alphabetically by their locale code.
 */
object LocaleProvider {

    /**
     * Retrieves the list of available locales for the application.
     *
     * This method reads the supported locale codes from the resources,
     * sorts them alphabetically and creates a LocaleItem for each.
     *
     * **Locale Format:**
     * Each entry is either a two-letter language code or a five-character
     * code whose first two characters are the language and last two the
     * country.
     *
     * @param context The application context used to access resources.
     * @return A list of LocaleItem objects representing available locales.
     */
    fun getAvailableLocales(context: Context): List<LocaleItem> {
        val res = mutableListOf<LocaleItem>()
        val resources = context.resources
        val locales = mutableListOf<String>()
        val stringArray = resources.getStringArray(R.array.app_locales)
        locales.addAll(stringArray)
        // Plain string order on the codes, so "en" comes before "en-GB"; the list is not sorted by
        // display name.
        val sortedLocales = locales.sortedWith { a, b -> a.compareTo(b) }
        for (locale in sortedLocales) {
            // Every entry needs at least two characters; a shorter one throws
            // StringIndexOutOfBoundsException here.
            val l = locale.substring(0, 2)
            // Only a code of exactly five characters yields a country, from indices 3 and 4, e.g.
            // "en-GB" gives en and GB; index 2 is skipped.
            val c = if (locale.length == 5) locale.substring(3, 5) else null
            val loc = if (c == null) Locale(l) else Locale(l, c)
            val ll = LocaleItem()
            ll.extra = locale
            // The name is rendered in the locale's own language, e.g. Locale("de") gives
            // "Deutsch".
            ll.name = loc.getDisplayName(loc).capitalizeFirst()
            ll.locale = loc
            res.add(ll)
        }
        return res
    }
}
