/*
 * Lists the GMedia items for one email by scanning gfiles under the vault root and passing each
 * file to MediaFileHelper.readMediaMeta. Path helpers for the media and meta files sit beside it.
 */
package album

import app.storage.paths.VaultPaths
import com.alvato.vault.modules.ghost.GMedia
import java.io.File

/**
 * 遍历 gfiles 目录并读取文件头，构造 GMedia 列表。
 */
object MediaFileScanner {
    /**
     * This uses getVaultRootPath and "gfiles", not MediaFileHelper's directory, and that path must
     * end with a separator.
     */
    fun filesDirPath(): String = VaultPaths.getVaultRootPath() + "gfiles"

    /**
     * For example, id abc gives root/gfiles/abc.
     */
    fun mediaFilePath(mediaId: String): String {
        return filesDirPath() + File.separator + mediaId
    }

    fun metaDirPath(): String = filesDirPath() + File.separator + "meta"

    /**
     * Meta files sit in a meta subdirectory of gfiles with an .m suffix, e.g.
     * root/gfiles/meta/abc.m.
     */
    fun metaFilePath(mediaId: String): String {
        return metaDirPath() + File.separator + mediaId + ".m"
    }

    /**
     * 复用 MediaFileHelper 的文件头解析。
     */
    fun listMediaForEmail(email: String): List<GMedia> {
        val result = mutableListOf<GMedia>()
        try {
            val metasDir = File(filesDirPath())
            if (metasDir.isDirectory) {
                // listFiles returns null on an I/O error, and ?. then skips iteration. The meta
                // subdirectory is passed over by the directory check.
                metasDir.listFiles()?.forEach { file ->
                    if (file.isDirectory) return@forEach
                    MediaFileHelper.readMediaMeta(file, email)?.let { media ->
                        media.albumId = "00001"
                        media.lastTime = file.lastModified()
                        media.sortId = media.lastTime.toString()
                        result.add(media)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
