/*
 * Static helpers that parse the JSON string supplied by a RemoteConfig and read one top-level key,
 * returning the caller's default when parsing fails or the key is missing or not convertible.
 */
package app.config

import org.json.JSONException
import org.json.JSONObject

abstract class ConfigJson {
    companion object {
        @JvmStatic
        fun getIntValue(config: RemoteConfig, key: String, defaultValue: Int = 0): Int {
            val json = config.getConfigSource()
            return try {
                // getInt also accepts numeric strings and truncates decimals, so "7" or 7.9 both
                // yield 7.
                JSONObject(json).getInt(key)
            } catch (e: JSONException) {
                e.printStackTrace()
                return defaultValue
            }
        }
        @JvmStatic
        fun getStringValue(config: RemoteConfig, key: String, def: String): String {
            val json = config.getConfigSource()
            return try {
                JSONObject(json).getString(key)!!
            } catch (e: JSONException) {
                e.printStackTrace()
                return def
            }
        }
    }

}
