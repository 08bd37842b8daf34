/*
 * Turns drive JSON into DriveFile records. parse fills one record from a JSONObject, parseOrNull
 * wraps it for raw text, and parseList walks the "files" array, calling parse for each entry. No
 * entry point lets an exception escape, so callers get a partly filled record, null or a shorter
 * list instead.
 */
package app.drive

import app.util.toUpperCaseLocale
import org.json.JSONObject

class DriveFile {
    var id: String = ""
    var name: String = ""
    var md5Checksum: String = ""
    var mimeType: String = ""
    var size: Long = 0
    val appProperties = HashMap<String, String>()

    companion object Parser {

        // Missing keys keep their defaults, because optString gives an empty string and optLong
        // gives 0. A failure partway through still returns the record, with only the fields set
        // before it.
        fun parse(json: JSONObject): DriveFile {
            val data = DriveFile()
            try {
                data.id = json.optString("id")
                data.name = json.optString("name")
                data.md5Checksum = json.optString("md5Checksum").toUpperCaseLocale()
                data.size = json.optLong("size")
                data.mimeType = json.optString("mimeType")

                val props = json.optJSONObject("appProperties") ?: JSONObject()
                for (key in props.keys()) {
                    data.appProperties[key] = props.getString(key)
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            return data
        }

        // Empty text returns null without parsing. Malformed JSON throws in the JSONObject
        // constructor and also yields null, because parse never throws.
        fun parseOrNull(text: String): DriveFile? {
            if (text.isEmpty()) return null
            return try {
                parse(JSONObject(text))
            } catch (t: Throwable) {
                t.printStackTrace()
                null
            }
        }

        fun parseList(json: String): MutableList<DriveFile> {
            val list = ArrayList<DriveFile>()
            try {
                // A missing or non-array "files" value returns an empty list. If the second of
                // three entries is not an object, getJSONObject throws and the list keeps only the
                // first.
                val files = JSONObject(json).optJSONArray("files") ?: return list
                for (i in 0 until files.length()) {
                    val file = files.getJSONObject(i)
                    list.add(parse(file))
                }
            } catch (t: Throwable) {
                // Keep whatever was parsed before the failure
            }
            return list
        }
    }
}
