/*
 * Scans files through FileScanner, hands each file found to MediaStoreHelper.scanFile, and clear
 * starts that scan by passing doEnd to startScan.
 */
package app.player

import android.content.Context
import app.media.MediaStoreHelper
import file.scanner.FileScanner
import java.io.File

class MediaCache(context: Context) : FileScanner(context) {
    companion object {

    }

    override fun onFile(file: File) {
        super.onFile(file)
        MediaStoreHelper.scanFile(context, file)
    }

    fun clear(doEnd: () -> Unit) {
        startScan(doEnd)
    }
}
