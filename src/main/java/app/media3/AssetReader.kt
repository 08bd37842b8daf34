/*
 * Reads a whole asset into a string with the default charset and closes the reader afterwards; any
 * failure returns an empty string, so a missing asset looks like an empty one.
 */
package app.media3

import android.content.Context
import app.util.closeQuietly
import java.io.BufferedReader
import java.io.InputStreamReader

object AssetReader {
    fun readAssetText(context: Context, name: String): String {
        var inputStreamReader: InputStreamReader? = null
        try {
            inputStreamReader = InputStreamReader(context.resources.assets.open(name))
            val text = BufferedReader(inputStreamReader).readText()
            return text
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (inputStreamReader != null) inputStreamReader.closeQuietly()
        }
        return ""
    }
}
