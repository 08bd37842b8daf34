/*
 * Typed lookups in a string map: a missing key yields the default, while a present non-numeric
 * value makes toInt or toLong throw.
 */
package app.util

internal fun HashMap<String, String>.getIntOrDefault(key: String, def: Int = 0): Int {
    val value = this[key] ?: return def
    return value.toInt()
}

internal fun HashMap<String, String>.getLongOrDefault(key: String, def: Long = 0): Long {
    val value = this[key] ?: return def
    return value.toLong()
}

internal fun HashMap<String, String>.getStringOrDefault(key: String, def: String = ""): String {
    return this[key] ?: def
}
