/*
 * Moves media metadata from two older on-disk layouts into per-media SD metadata files through
 * StorageHelper.exportMetadata. V1 is one encrypted JSON document holding "albums" and "medias"
 * arrays. V2 is a directory of encrypted per-item files, with ".a" for albums and ".m" for media.
 * Both readers decrypt with FileRouter.decryptLocal and swallow parse errors, returning whatever
 * they collected, so a corrupt source behaves like an empty one. Each migration skips media whose
 * new metadata file already has content, and old data is removed only once the new file exists.
 */
package app.beltato

import app.album.MediaFileStore
import app.billing.FileRouter
import app.log.Logger2
import app.media3.AppFileUtils
import app.prefs.AppSettings
import app.storage.paths.VaultPaths
import app.util.deleteFileSafely
import app.util.ensureParentDirs
import app.util.getMd5Upper
import app.util.isNonEmptyFile
import app.util.toJsonObjectOrNull
import com.alvato.vault.modules.kernel.AlbumUtils
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.modules.kernel.SMedia
import org.json.JSONObject
import java.io.File

object LegacyMigrator {

    // V1 database file, named by the hash of the account's id plus a fixed suffix
    private val legacyDbPath: String get() = VaultPaths.hiddenQMVaultPath + "${(AppSettings.getUserEmail() + "_qmvalut").getMd5Upper()}"

    /**
     * Returns an empty pair when the file can't be read or decrypts to an empty string.
     * parseAlbums and parseMedias catch their own errors, so a missing "medias" array still yields
     * the albums.
     */
    private fun readV1Data(): Pair<Map<String, SAlbum>, MutableList<SMedia>> {
        val albums: MutableMap<String, SAlbum> = mutableMapOf()
        val medias: MutableList<SMedia> = mutableListOf()

        var content = FileRouter.decryptLocal(AppFileUtils.readTextFromPath(legacyDbPath) ?: return Pair(albums, medias))
        if (content.isEmpty()) {
            return Pair(albums, medias)
        }
        try {
            val json = JSONObject(content)
            albums.putAll(parseAlbums(json))
            medias.addAll(parseMedias(json))
        }catch (err: Exception) {
            err.printStackTrace()
        }

        return Pair(albums, medias)
    }

    /**
     * Albums are keyed by uid, so a later file with the same uid replaces an earlier one. An
     * exception from AlbumUtils.fromJson ends the whole scan, keeping the albums read before it.
     */
    private fun readV2Albums(): Map<String, SAlbum> {
        val albums: MutableMap<String, SAlbum> = mutableMapOf()
        try {
            val dir = File(MediaFileStore.getMetaDir())
            if (dir.isDirectory) {
                for (f in dir.listFiles() ?: emptyArray()) {
                    if (f.name.endsWith(".a")) {
                        AppFileUtils.readFileText(f)?.let {
                            val content = FileRouter.decryptLocal(it)
                            // Returning from the let skips only this file, so one unreadable album
                            // doesn't stop the scan.
                            val json = content.toJsonObjectOrNull() ?: return@let
                            val album = AlbumUtils.fromJson(json)
                            albums[album.uid] = album
                        }
                    }
                }
            }
        } catch (err: Exception) {
            err.printStackTrace()
        }
        return albums
    }

    /**
     * Media are kept in a list, so duplicates are not merged, and their order follows
     * File.listFiles.
     */
    private fun readV2Medias(): MutableList<SMedia> {
        val medias: MutableList<SMedia> = mutableListOf()
        try {
            val dir = File(MediaFileStore.getMetaDir())
            if (dir.isDirectory) {
                for (f in dir.listFiles() ?: emptyArray()) {
                    if (f.name.endsWith(".m")) {
                        AppFileUtils.readFileText(f)?.let {
                            val content = FileRouter.decryptLocal(it)
                            val json = content.toJsonObjectOrNull() ?: return@let
                            val media = MediaManager.parseMediaJson(json)
                            medias.add(media)
                        }
                    }
                }
            }
        } catch (err: Exception) {
            err.printStackTrace()
        }
        return medias
    }


    /**
     * A missing "albums" key or a malformed entry is caught, and the entries parsed before the
     * failure stay in the map.
     */
    private fun parseAlbums(json: JSONObject): Map<String, SAlbum> {
        val map: MutableMap<String, SAlbum> = mutableMapOf()
        try {
            json.getJSONArray("albums").let {
                for (i in 0 until it.length()) {
                    val albumJson = it.getJSONObject(i)
                    val album = AlbumUtils.fromJson(albumJson)
                    map[album.uid] = album
                }
            }
        } catch (t : Throwable) {
            t.printStackTrace()
        }
        return map
    }

    /**
     * As with parseAlbums, a failure keeps the media parsed before it and drops the rest of the
     * array.
     */
    private fun parseMedias(json: JSONObject): MutableList<SMedia> {
        val list: MutableList<SMedia> = mutableListOf()
        try {
            json.getJSONArray("medias").let {
                for (i in 0 until it.length()) {
                    val mediaJson = it.getJSONObject(i)
                    list.add(MediaManager.parseMediaJson(mediaJson))
                }
            }
        }catch (t: Throwable) {
            t.printStackTrace()
        }
        return list
    }

    /**
     * A file whose target path already exists stays where it is. The result of renameTo is
     * ignored, so a failed move leaves the file in place for a later call to retry, while an
     * exception stops the remaining files.
     */
    fun renameMediaFiles() {
        val files = MediaFileStore.listMediaFiles()
        Logger2.log("KeepUtilsCompat", "Medias: ${files.size}")

        try {
            files.forEach {
                val newPath = MediaManager.getFilePath(it.name)
                val newFile = File(newPath)
                if (!newFile.exists()) {
                    newFile.ensureParentDirs()
                    it.renameTo(newFile)
                }
            }
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }


    /**
     * A media with no matching album counts as not exported, which keeps the V1 file for a retry.
     * For example, with three media of which one has an unknown album, allExported ends false and
     * the file is kept.
     */
    fun migrateV1() {
        val (albums, medias) = readV1Data()
        if (medias.isEmpty()) return

        Logger2.log("KeepUtilsCompat", "V1 Migrate Medias: ${medias.size}")

        var allExported = true
        medias.forEach { media ->
            val album = albums[media.albumId] ?: run { allExported = false; return@forEach }

            // 如果存在新的数据 则跳过
            if (!media.getSDMetadataPath().isNonEmptyFile) {
                // Media that already have new metadata count as exported.
                if (!StorageHelper.exportMetadata(media, album)) allExported = false
            }
        }

        // Deleted only when every media was exported, so the next run reads no V1 data and returns early.
        if (allExported) legacyDbPath.deleteFileSafely()
    }

    /**
     * No single source file is deleted here. Each media's compat metadata file is deleted on its
     * own, once new metadata exists or the export succeeds. Albums are read only when there is
     * media to migrate, and media without a matching album keep their compat file.
     */
    fun migrateV2() {
        val medias = readV2Medias()
        if (medias.isEmpty()) return

        val albums = readV2Albums()

        Logger2.log("KeepUtilsCompat", "V2 Migrate Medias: ${medias.size}")

        medias.forEach { media ->
            val album = albums[media.albumId] ?: return@forEach

            val SDOpenPath = media.getSDMetadataPath()
            val SDMetaPathCompat = media.getSDMetadataPathCompat()

            // 如果存在新的数据 则跳过
            if (SDOpenPath.isNonEmptyFile) {
                // 如果有旧的数据 也当做删除了
                SDMetaPathCompat.deleteFileSafely()
            } else {
                // On failure the compat file stays, so the next run tries this media again.
                val ok = StorageHelper.exportMetadata(media, album)
                if (ok) {
                    SDMetaPathCompat.deleteFileSafely()
                }
            }
        }
    }
}
