/*
 * Locates the vault's media folder and its meta subfolder, and builds per-item file paths inside
 * them. It also reads the folder's plain files, either as raw File objects or as parsed SMedia
 * records. Every path is derived from getMediaDir. Both readers catch any exception and return
 * whatever they had collected up to that point.
 */
package app.album

import app.storage.paths.VaultPaths
import com.alvato.vault.modules.kernel.AlbumUtils
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.modules.kernel.SMedia
import java.io.File

object MediaFileStore {

    fun getMediaDir(): String {
        // The root path is appended with no separator, so it must already end in one for "medias"
        // to become a child folder.
        return "${VaultPaths.getVaultRootPath()}medias"
    }

    fun listMediaFiles(): List<File> {
        val result = mutableListOf<File>()
        try {
            val folder = File(getMediaDir())
            // A missing folder gives an empty list; subfolders such as meta are skipped below.
            if (!folder.isDirectory) return result
            folder.listFiles()?.forEach { file ->
                if (!file.isDirectory) {
                    result.add(file)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun getMediaFilePath(mediaId: String): String {
        return "${getMediaDir()}${File.separator}$mediaId"
    }

    fun getMetaDir(): String {
        return "${getMediaDir()}${File.separator}meta"
    }

    fun getMetaFilePath(mediaId: String): String {
        // For example, mediaId "abc" gives "<media dir>/meta/abc.m".
        return "${getMetaDir()}${File.separator}${mediaId}.m"
    }

    fun loadMedias(email: String): MutableList<SMedia> {
        val result = mutableListOf<SMedia>()
        try {
            val folder = File(getMediaDir())
            if (!folder.isDirectory) return result
            val fileArray = folder.listFiles() ?: return result
            for (f in fileArray) {
                if (f.isDirectory) {
                    continue
                }
                // Files that MediaManager cannot parse for this email are skipped rather than
                // failing the whole load.
                val m = MediaManager.parseMediaFile(f, email) ?: continue
                m.albumId = AlbumUtils.getMimeCode(m.mimeType)
                m.lastTime = f.lastModified()
                // sortId is lastModified written as a decimal string, so 1700000000000 becomes
                // "1700000000000".
                m.sortId = "${m.lastTime}"
                result.add(m)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
