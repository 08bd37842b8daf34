/*
 * Computes an MD5 string of a content URI's bytes, returning an empty string when the stream
 * cannot be opened.
 */
package app.media3

import android.content.Context
import android.net.Uri
import app.util.openUriStream

object UriHashUtils {

    fun readUriMd5(context: Context, uri: Uri): String {
        val stream = context.openUriStream(uri) ?: return ""
        return ChooseViewBase.encryptMD5InStream2String(stream)
    }
}
