/*
 * Asks the platform media scanner to index files so they show up in the media store. Each function
 * passes paths with parallel MIME types, where null lets the scanner use the file extension. The
 * completion listener runs once per scanned path, so with several paths onCompleted fires several
 * times. scanFile ignores the result.
 */
package app.media3

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri

object MediaScanner {
    fun scanFile(context: Context, filepath: String) {
        MediaScannerConnection.scanFile(
            context,
            arrayOf(filepath),
            null
        ) { path: String, uri: Uri? -> }
    }

    fun scanFileWithMime(context: Context, filepath: String, mimeType: String? = null, onCompleted: (() -> Unit)? = null) {
        MediaScannerConnection.scanFile(
            context,
            arrayOf(filepath),
            arrayOf(
                mimeType
            )
        ) { path: String, uri: Uri? ->
            onCompleted?.invoke()
        }
    }

    fun scanFiles(
        context: Context,
        filePaths: List<String>,
        mimeTypes: List<String>,
        onCompleted: (()->Unit)? = null
    ) {
        MediaScannerConnection.scanFile(
            context,
            filePaths.toTypedArray(),
            mimeTypes.toTypedArray()
        ) { path: String, uri: Uri? ->
            onCompleted?.invoke()
        }
    }
}
