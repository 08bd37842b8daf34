/*
 * Scans files and asks MediaStoreFiles to rescan each one against a list of document MIME types;
 * clear starts the scan with doEnd.
 */
package app.player

import android.content.Context
import app.media.MediaStoreFiles
import file.scanner.FileScanner
import java.io.File

class PlaylistCache(context: Context) : FileScanner(context)  {
    companion object {
        private fun loadPlaylist(): List<String> {
            return MediaStoreFiles.getDocumentMimeTypes()
        }
    }

    /**
     * The MIME type list is fetched once, on the first file, and reused for every later file.
     */
    private val playlist: List<String> by lazy { loadPlaylist() }

    override fun onFile(file: File) {
        super.onFile(file)

        MediaStoreFiles.rescanFile(context, file, playlist)
    }

    fun clear(doEnd: () -> Unit) {
        startScan(doEnd)
    }

}
