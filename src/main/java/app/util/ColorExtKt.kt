/*
 * Formats an ARGB int as # plus eight uppercase hex digits; -1 gives #FFFFFFFF.
 */
package app.util

internal fun Int.toHexColorString(): String {
    return String.format("#%08X", 0xFFFFFFFFL and this.toLong())
}
