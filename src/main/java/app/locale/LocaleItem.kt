package app.locale

import java.util.Locale

/**
 * Represents a locale item in the language selection list.
 *
 * This class encapsulates information about a supported locale, including
 * its display name, locale object, and the locale code it was built from.
 *
 * **Display Format:**
 * The [getDisplayLabel] method returns a formatted string in the format:
 * `name (extra)`.
 *
 * @see LocaleProvider.getAvailableLocales
 */
class LocaleItem {

    /** The human-readable name of the locale in its own language. */
    var name = ""

    /** The Locale object representing this locale. */
    var locale: Locale = Locale.getDefault()

    /** The locale code the item was built from. */
    var extra = ""

    /**
     * Returns the formatted display label for the locale.
     *
     * @return A formatted string in the format "name (extra)".
     */
    fun getDisplayLabel(): String = "$name ($extra)"
}
