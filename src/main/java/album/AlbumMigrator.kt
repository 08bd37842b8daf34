/*
 * Moves existing media metadata and media files to their new locations. migrateMedias decrypts
 * every ".m" media file and ".a" album file in the meta directory and matches each media to its
 * album by albumId. It then writes new metadata through GhostMetadataManager and deletes the old
 * metadata file once the new one is in place. restoreMediaFiles separately moves the content files
 * of one email's media to their new paths. The loaders log errors and keep whatever they had read
 * so far.
 */
package album

import app.billing.FileRouter
import app.log.Logger2
import app.media3.AppFileUtils
import app.util.deleteFileSafely
import app.util.isNonEmptyFile
import app.util.toJsonObjectOrNull
import com.alvato.vault.modules.ghost.GAlbum
import com.alvato.vault.modules.ghost.GMedia
import com.alvato.vault.modules.ghost.GhostMetadataManager
import java.io.File

object AlbumMigrator {

    fun migrateMedias() {
        // Media are loaded first, so album files are not read when there is nothing to migrate.
        val medias = loadMediaFiles()
        if (medias.isEmpty()) {
            return
        }

        val albums = loadAlbumFiles()
        Logger2.debug("GKeepUtilsCompat", "G Migrate Medias: ${medias.size}")
        for (media in medias) {
            // A media whose album is not found keeps its old metadata file, so a later call can
            // try it again.
            val album = albums[media.albumId] ?: continue
            val newMetaPath = media.getSDMetadataPath()
            val oldMetaPath = MediaFileScanner.metaFilePath(media.uid)

            // When non-empty new metadata already exists, saveMetadata is not called and only the
            // old file is removed, so existing new metadata is never overwritten.
            if (newMetaPath.isNonEmptyFile) {
                oldMetaPath.deleteFileSafely()
                continue
            }

            // The old file is deleted only when the save reports success; otherwise it stays for
            // the next run.
            val metaSaved = GhostMetadataManager.saveMetadata(media, album)
            if (metaSaved) {
                oldMetaPath.deleteFileSafely()
            }
        }
    }

    fun restoreMediaFiles(email: String) {
        val medias = MediaFileScanner.listMediaForEmail(email)
        Logger2.debug("GKeepUtilsCompat", "Medias: ${medias.size}")
        // Each move has its own try, so one failing move does not stop the remaining media.
        for (media in medias) {
            try {
                val oldMediaPath = MediaFileScanner.mediaFilePath(media.uid)
                val newMediaPath = media.getSDMediaPath()
                // An existing destination is not overwritten, and in that case the old file stays
                // where it is.
                if (!File(newMediaPath).exists()) {
                    AppFileUtils.moveFile(oldMediaPath, newMediaPath)
                }
            } catch (e: Exception) {
                Logger2.debug("GKeepUtilsCompat", "Media move failed: ${media.uid}")
                e.printStackTrace()
            }
        }
    }

    /**
     * Only names ending in ".m" are read. Files that cannot be read or do not decrypt to JSON are
     * skipped. An exception ends the loop, and the media collected so far are returned.
     */
    private fun loadMediaFiles(): MutableList<GMedia> {
        val medias = mutableListOf<GMedia>()
        try {
            val metaDir = File(MediaFileScanner.metaDirPath())
            if (!metaDir.isDirectory) {
                return medias
            }

            val fileList = metaDir.listFiles() ?: return medias

            for (file in fileList) {
                val name = file.name
                if (name.endsWith(".m")) {
                    val fileInfo = AppFileUtils.readFileText(file)
                    if (fileInfo != null) {
                        val json = FileRouter.decryptLocal(fileInfo).toJsonObjectOrNull()
                        if (json != null) {
                            val media = MediaFileHelper.mediaFromJson(json)
                            medias.add(media)
                        }
                    }
                }
            }

            return medias
        } catch (t: Throwable) {
            t.printStackTrace()
            return medias
        }
    }

    /**
     * Albums are keyed by uid. When two files share a uid, the one listed later wins, and
     * listFiles gives no fixed order.
     */
    private fun loadAlbumFiles(): MutableMap<String, GAlbum> {
        val albums = mutableMapOf<String, GAlbum>()
        try {
            val metaDir = File(MediaFileScanner.metaDirPath())
            if (!metaDir.isDirectory) {
                return albums
            }

            val fileList = metaDir.listFiles() ?: return albums

            for (file in fileList) {
                val name = file.name
                if (name.endsWith(".a")) {
                    val fileInfo = AppFileUtils.readFileText(file)
                    if (fileInfo != null) {
                        val json = FileRouter.decryptLocal(fileInfo).toJsonObjectOrNull()
                        if (json != null) {
                            val album = AlbumJsonMapper.fromJson(json)
                            albums[album.uid] = album
                        }
                    }
                }
            }

            return albums
        } catch (t: Throwable) {
            t.printStackTrace()
            return albums
        }
    }
}
