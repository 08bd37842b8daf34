/*
 * Writes each media's album and media description as an encrypted JSON sidecar and rebuilds
 * database rows from those sidecars. importMissingMedia is the entry point: it runs the migrator,
 * lists media found on disk for the email, and restores only uids that MediaDao lacks.
 * restoreMetadata inserts the bare listed media whenever the sidecar is empty, decrypts to
 * nothing, fails to parse, or lacks an id.
 */
package com.alvato.vault.modules.ghost

import album.AlbumDao
import album.AlbumJsonMapper
import album.AlbumMigrator
import album.MediaDao
import album.MediaFileHelper
import app.billing.FileRouter
import app.media3.AppFileUtils
import app.util.isEmptyFile
import java.io.File
import org.json.JSONObject

object GhostMetadataManager {

    /** Writes the encrypted album and media description next to the media file. */
    fun saveMetadata(media: GMedia, album: GAlbum): Boolean {
        // The keys "album" and "media" must match what restoreMetadata reads back.
        val json = JSONObject()
        json.put("album", AlbumJsonMapper.toJson(album))
        json.put("media", MediaFileHelper.mediaToJson(media))

        val content = FileRouter.encryptLocal(json.toString())

        return AppFileUtils.writeStringToFile(content, media.getSDMetadataPath())
    }

    /**
     * A media whose albumId is not in the map is written with the empty album. On restore that
     * album's empty uid fails the id check, so only the bare media is inserted. Write results are
     * ignored.
     */
    fun rewriteAllMetadata() {
        val albumMap = AlbumDao.getAllByUid()
        MediaDao.listAllOrderBySize().forEach { media ->
            val album = albumMap[media.albumId] ?: GAlbum.getEmpty()
            saveMetadata(media, album)
        }
    }

    /** Restores album and media from the metadata file, or keeps the bare media if it is unusable. */
    fun restoreMetadata(liteMedia: GMedia) {
        val file = File(liteMedia.getSDMetadataPath())

        if (file.isEmptyFile()) {
            MediaDao.insertIfAbsent(liteMedia)
            return
        }

        // A null read becomes an empty string before decryption.
        val content = FileRouter.decryptLocal(AppFileUtils.readFileText(file).orEmpty())
        if (content.isEmpty()) {
            MediaDao.insertIfAbsent(liteMedia)
            return
        }

        try {
            val jsonObject = JSONObject(content)
            val album = AlbumJsonMapper.fromJson(jsonObject.getJSONObject("album"))
            val media = MediaFileHelper.mediaFromJson(jsonObject.getJSONObject("media"))

            // All three ids are required; the parsed album and media are discarded together if any
            // one is missing.
            if (album.uid.isEmpty() || media.uid.isEmpty() || media.albumId.isEmpty()) {
                MediaDao.insertIfAbsent(liteMedia)
                return
            }

            // insertIfAbsent leaves existing rows untouched, so an album shared by many media is
            // effectively added once.
            AlbumDao.insertIfAbsent(album)
            MediaDao.insertIfAbsent(media)

            return
        } catch (e: Exception) {
            e.printStackTrace()
            MediaDao.insertIfAbsent(liteMedia)
        }
    }

    fun importMissingMedia(email: String) {
        val albumMigrator = AlbumMigrator
        // Migration and file restoration run before listing, so restored files are included in
        // liteList.
        albumMigrator.migrateMedias()
        albumMigrator.restoreMediaFiles(email)

        val liteList = MediaFileHelper.listMediaForEmail(email)
        // The map is built once before the loop and is not updated by restoreMetadata.
        val mediasMap = MediaDao.mapAllByUid()

        liteList.forEach { liteMedia ->
            if (mediasMap.containsKey(liteMedia.uid).not()) {
                restoreMetadata(liteMedia)
            }
        }
    }
}
