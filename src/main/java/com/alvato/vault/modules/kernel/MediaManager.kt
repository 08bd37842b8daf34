/*
 * Keeps the vault's media bookkeeping in one object: it builds storage paths, registers exported
 * files with MediaStore, routes share intents into an import, runs the trash lifecycle, converts
 * records to and from JSON, and sorts and groups lists. A share intent is sorted by MIME type and
 * given a default album, then handed to MediaImportTask.instance before FileMoveInActivity starts,
 * so the task is filled first. Deletion moves records through delState: moveToRecycleBin sets 1,
 * cleanExpiredTrash raises expired 1 to 2, and purgeDeletedMedia removes local-only state-2 items.
 * toJsonString writes the file header that parseMediaFile reads back.
 */
package com.alvato.vault.modules.kernel

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.format.Formatter
import app.album.AlbumDao
import app.album.DateGroup
import app.album.MediaDao
import app.billing.FileRouter
import app.crypto2.EncryptedFileCodec
import app.log.Logger2
import app.media.MediaHelper
import app.media.MediaItem2
import app.media.MediaScanner
import app.media.MediaStoreFiles
import app.media.MediaStoreHelper
import app.media.VideoRepository
import app.media3.AppUtils
import app.media3.DateUtils
import app.media3.MathUtils
import app.prefs.AppSettings
import app.resources.StringIds
import app.storage.paths.VaultPaths
import app.util.isNonEmptyFile
import app.util.toLowerCaseLocale
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.ui.move.controller.FileMoveInActivity
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap

/**
 * Has no fields, so every method works only from its arguments, the DAOs and process-wide
 * singletons such as MediaImportTask.instance and GlobalApp.instance.
 */
object MediaManager {

    /**
     * Root under the app's internal filesDir, built as filesDir + separator + "medias";
     * getMediaFilePath appends a media id to it.
     */
    private fun getMediaRootPath(context: Context): String {
        return context.filesDir.absolutePath + File.separator + "medias"
    }

    /**
     * The id is appended unchanged, so an id that contains a separator would resolve into a
     * subdirectory of the root.
     */
    fun getMediaFilePath(context: Context, mediaId: String): String {
        return getMediaRootPath(context) + File.separator + mediaId
    }

    /**
     * No separator is inserted before "SFiles" or "SMetas", so they end up as children of the
     * hidden vault folder only if getHiddenVaultPath() already ends with one.
     */
    fun getFilesDirPath(): String = VaultPaths.getHiddenVaultPath() + "SFiles"

    fun getMetasDirPath(): String = VaultPaths.getHiddenVaultPath() + "SMetas"

    /**
     * A file and its meta share the same id as their file name, one under SFiles and one under
     * SMetas; listMedias scans the SFiles side.
     */
    fun getFilePath(mediaId: String): String = getFilesDirPath() + File.separator + mediaId

    fun getMetaFilePath(mediaId: String): String = getMetasDirPath() + File.separator + mediaId



    /**
     * With via == 0 the item's own path is returned as is. Otherwise the target name gets an
     * extension only when none follows the last dot. For example "clip" with a video type becomes
     * "clip" + extensionFor(mimeType) under the movies folder, while "clip.mp4" is kept. "notes."
     * counts as having no extension, because nothing follows its dot. The kind checks run in the
     * order image, video, audio, and anything else lands in documents.
     */
    fun buildOutputName(media: MediaItem2): String {
        if (media.via == 0) return media.path
        // Append an extension derived from the mime type when the name has none
        val fullName = if (media.name.substringAfterLast('.', "").isNotEmpty()) media.name else media.name + MediaHelper.extensionFor(media.mimeType)
        return when {
            media.isImage() -> VaultPaths.getPicturesFilePath(fullName)
            media.isVideo() -> VaultPaths.getMoviesFilePath(fullName)
            media.isAudio() -> VaultPaths.getMusicFilePath(fullName)
            else -> VaultPaths.getDocumentsFilePath(fullName)
        }
    }

    /**
     * Returns early when savePath is already registered, so repeated exports add no duplicate row.
     * Any Throwable from building or inserting the row is printed and swallowed, so the caller
     * can't tell whether the row was added.
     */
    fun insertAudioToMediaStore(context: Context, media: SMedia, savePath: String) {
        if (MediaStoreHelper.existsInMediaStore(context, savePath)) return
        try {
            val srcFile = File(savePath)
            val values = ContentValues().apply {
                put(MediaStore.Audio.AudioColumns.TITLE, media.name)
                put(MediaStore.Audio.AudioColumns.DATA, savePath)
                put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, srcFile.name)
                put(MediaStore.Audio.AudioColumns.SIZE, srcFile.length())
                // The timestamp comes from MathUtils.defaultIfNonPositive, which chooses between
                // the record's localTime and the saved file's lastModified().
                put(MediaStore.Audio.AudioColumns.DATE_MODIFIED, MathUtils.defaultIfNonPositive(media.localTime, srcFile.lastModified()))
                put(MediaStore.Audio.AudioColumns.SIZE, srcFile.length())
                put(MediaStore.Audio.AudioColumns.MIME_TYPE, media.mimeType)
                put(MediaStore.Audio.AudioColumns.DURATION, media.duration)
                put(MediaStore.Audio.AudioColumns.ARTIST, media.attrArtist)
                put(MediaStore.Audio.AudioColumns.ALBUM, media.attrAlbum)

                // RELATIVE_PATH is only set on Android 11 (R) and later, and is derived from the
                // saved file's parent folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    put(MediaStore.Audio.AudioColumns.RELATIVE_PATH, AppUtils.getRelativeParentDir(srcFile))
                }
            }

            val collection: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            context.contentResolver.insert(collection, values)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Only type 1 picks the primary name; every other value, including 0, picks the secondary one.
     */
    fun getDefaultAlbumName(context: Context, type: Int): String {
        return if (type == 1) {
            context.getString(StringIds.defaultAlbumNamePrimary)
        } else {
            context.getString(StringIds.defaultAlbumNameSecondary)
        }
    }

    /**
     * The database is written only when fillCloudId reports a change; mergeCloudId and
     * mergeCloudAttrs below follow the same pattern with copyCloudId and copyCloudAttrs.
     */
    fun fillCloudIdFrom(local: SMedia, cloud: SMedia) {
        if (local.fillCloudId(cloud)) {
            MediaDao.updateMedia(local)
        }
    }

    /**
     * A temp file is reused when its length equals srcSize, which is the only check made. With
     * srcSize 2048, a 2048-byte temp returns true at once, while a 1000-byte one is copied again.
     * The result of FileRouter.copyFile is returned unchanged, and isCancelled is passed along so
     * the caller can stop a long copy.
     */
    fun ensureTempCopy(context: Context, m: SMedia, isCancelled: (() -> Boolean)?): Boolean {
        val srcPath = m.getMediaPath(context)
        val tmpPath = m.getTempPath(context)

        val tmpFile = File(tmpPath)
        if (tmpFile.exists() && tmpFile.length() == m.srcSize) {
            Logger2.d("SMediaKit", "Cache File Exists")
            return true
        }

        val r = FileRouter.copyFile(srcPath, tmpPath, isCancelled)
        return r
    }

    fun mergeCloudId(local: SMedia, cloud: SMedia) {
        if (local.copyCloudId(cloud)) {
            MediaDao.updateMedia(local)
        }
    }

    fun mergeCloudAttrs(local: SMedia, cloud: SMedia) {
        if (local.copyCloudAttrs(cloud)) {
            MediaDao.updateMedia(local)
        }
    }

    /**
     * Same flow as insertAudioToMediaStore, but the row goes into the generic "external" Files
     * collection and only carries file-level columns. Errors are printed and swallowed.
     */
    fun insertFileToMediaStore(context: Context, media: SMedia, savePath: String) {
        if (MediaStoreFiles.existsInMediaStore(context, savePath)) return
        try {
            val srcFile = File(savePath)
            val values = ContentValues().apply {
                put(MediaStore.Files.FileColumns.DATA, savePath)
                put(MediaStore.Files.FileColumns.TITLE, media.name)
                put(MediaStore.Files.FileColumns.DISPLAY_NAME, srcFile.name)
                put(MediaStore.Files.FileColumns.SIZE, srcFile.length())
                put(MediaStore.Files.FileColumns.DATE_MODIFIED, MathUtils.defaultIfNonPositive(media.localTime, srcFile.lastModified()))
                put(MediaStore.Files.FileColumns.SIZE, srcFile.length())
                put(MediaStore.Files.FileColumns.MIME_TYPE, media.mimeType)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    put(MediaStore.Files.FileColumns.RELATIVE_PATH, AppUtils.getRelativeParentDir(srcFile))
                }
            }

            val collection = MediaStore.Files.getContentUri("external")
            context.contentResolver.insert(collection, values)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Unlike the audio and file variants, this has no try/catch, so an exception from insert
     * reaches the caller. DATE_TAKEN uses the same localTime/lastModified choice.
     */
    fun insertImageToMediaStore(context: Context, media: SMedia, savePath: String) {
        if (MediaScanner.existsInMediaStore(context, savePath)) return
        val srcFile = File(savePath)
        val values = ContentValues().apply {
            put(MediaStore.Images.ImageColumns.TITLE, media.name)
            put(MediaStore.Images.ImageColumns.DISPLAY_NAME, srcFile.name)
            put(MediaStore.Images.ImageColumns.DATE_TAKEN, MathUtils.defaultIfNonPositive(media.localTime, srcFile.lastModified()))
            put(MediaStore.Images.ImageColumns.SIZE, srcFile.length())
            put(MediaStore.Images.ImageColumns.MIME_TYPE, media.mimeType)
            put(MediaStore.Images.ImageColumns.DATA, savePath)
            put(MediaStore.Images.ImageColumns.ORIENTATION, media.orientation)
            put(MediaStore.Images.ImageColumns.WIDTH, media.width)
            put(MediaStore.Images.ImageColumns.HEIGHT, media.height)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                put(MediaStore.Images.ImageColumns.RELATIVE_PATH, AppUtils.getRelativeParentDir(srcFile))
            }
        }
        context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    /**
     * The existence check goes through VideoRepository.existsByPath, and, as with images, errors
     * propagate to the caller.
     */
    fun insertVideoToMediaStore(context: Context, media: SMedia, savePath: String) {
        if (VideoRepository.existsByPath(context, savePath)) return
        val srcFile = File(savePath)
        val values = ContentValues().apply {
            put(MediaStore.Video.VideoColumns.TITLE, media.name)
            put(MediaStore.Video.VideoColumns.DISPLAY_NAME, srcFile.name)
            put(MediaStore.Video.VideoColumns.DATE_TAKEN, MathUtils.defaultIfNonPositive(media.localTime, srcFile.lastModified()))
            put(MediaStore.Video.VideoColumns.SIZE, srcFile.length())
            put(MediaStore.Video.VideoColumns.MIME_TYPE, media.mimeType)
            put(MediaStore.Video.VideoColumns.DATA, savePath)
            put(MediaStore.Video.VideoColumns.DURATION, media.duration)
            put(MediaStore.Video.VideoColumns.WIDTH, media.width)
            put(MediaStore.Video.VideoColumns.HEIGHT, media.height)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                put(MediaStore.Video.VideoColumns.RELATIVE_PATH, AppUtils.getRelativeParentDir(srcFile))
            }
        }
        context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
    }

    /**
     * Returns false when the intent has no type or no stream URIs, and null entries are dropped
     * before resolving. Only one group is imported per call: if any image or video is present,
     * audio and documents are discarded. For example, two photos and one song queue only the
     * photos. Items matching no branch are skipped.
     */
    fun handleMultipleSend(context: Context, intent: Intent): Boolean {
        val type = intent.type.orEmpty()
        Logger2.d("SMediaKit", "SendMultiple Type:${type}")
        val uris = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
        if (type.isEmpty() || uris.isNullOrEmpty()) return false
        val validUris = ArrayList<Uri>().apply {
            uris.forEach { uri -> if (uri != null) add(uri) }
        }

        // Each default album is looked up by its fixed uid, and the SAlbum factory result is used
        // when the lookup returns null. Only the uid is used, as each item's albumTitle.
        val imageAlbum = AlbumDao.findByUid("00001") ?: SAlbum.createDefaultPhoto()
        val videoAlbum = AlbumDao.findByUid("00002") ?: SAlbum.createDefaultVideo()
        val audioAlbum = AlbumDao.findByUid("00003") ?: SAlbum.createDefaultMusic()
        val documentAlbum = AlbumDao.findByUid("00004") ?: SAlbum.createDefaultFile()

        val allMedias = MediaHelper.createFromUris(context, validUris)
        val mainMedias = ArrayList<MediaItem2>()
        val otherMedias = ArrayList<MediaItem2>()
        allMedias.forEach {
            when {
                it.isImage()-> {
                    it.albumTitle = imageAlbum.uid
                    mainMedias.add(it)
                }
                it.isVideo() -> {
                    it.albumTitle = videoAlbum.uid
                    mainMedias.add(it)

                }
                it.isAudio() -> {
                    it.albumTitle = audioAlbum.uid
                    otherMedias.add(it)

                }
                MediaStoreFiles.isDocumentType(it.mimeType) -> {
                    it.albumTitle = documentAlbum.uid
                    otherMedias.add(it)

                }
            }
        }
        // Each group is passed with SAlbum.empty(), and the target album for each item travels in
        // its albumTitle instead. Images and videos open the activity with true, while audio and
        // documents use the one-argument overload.
        if (mainMedias.isNotEmpty()) {
            MediaImportTask.instance.setAlbumAndMedias(SAlbum.empty(), mainMedias)
            FileMoveInActivity.start(context, true)
            return true
        }

        if (otherMedias.isNotEmpty()) {
            MediaImportTask.instance.setAlbumAndMedias(SAlbum.empty(), otherMedias)
            FileMoveInActivity.start(context)
            return true
        }

        return false
    }

    /**
     * Needs both EXTRA_STREAM and a non-empty type. The reader is picked from the type the intent
     * declares, and any reader that returns null makes the method return false. Unlike
     * handleMultipleSend, the resolved default album is passed directly.
     */
    fun handleSingleSend(context: Context, intent: Intent): Boolean {
        val type = intent.type.orEmpty()
        Logger2.d("SMediaKit", "Send Type:${type}")
        val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) ?: return false
        if (type.isEmpty()) return false
        Logger2.d("SMediaKit", "Send URI:${uri}")
        return when {
            MediaHelper.isImage(type) -> {
                val media = MediaScanner.resolveMediaItem(context, uri, type) ?: return false
                val album = AlbumDao.findByUid("00001") ?: SAlbum.createDefaultPhoto()
                MediaImportTask.instance.setAlbumAndMedia(album, media)
                FileMoveInActivity.start(context, true)
                true
            }
            MediaHelper.isVideo(type) -> {
                val media = VideoRepository.readVideoInfo(context, uri, type) ?: return false
                val album = AlbumDao.findByUid("00002") ?: SAlbum.createDefaultVideo()
                MediaImportTask.instance.setAlbumAndMedia(album, media)
                FileMoveInActivity.start(context, true)
                true
            }
            MediaHelper.isAudio(type) -> {
                val media = MediaStoreHelper.readSong(context, uri, type) ?: return false
                val album = AlbumDao.findByUid("00003") ?: SAlbum.createDefaultMusic()
                MediaImportTask.instance.setAlbumAndMedia(album, media)
                FileMoveInActivity.start(context)
                true
            }
            else -> {
                // For the fallback branch, support is judged on the resolved media.mimeType, not
                // the intent type, so a generic intent type can still pass.
                val media = MediaStoreFiles.getFileInfo(context, uri, type) ?: return false
                if (!MediaHelper.isSupported(media.mimeType)) return false
                val album = AlbumDao.findByUid("00004") ?: SAlbum.createDefaultFile()
                MediaImportTask.instance.setAlbumAndMedia(album, media)
                FileMoveInActivity.start(context)
                true
            }
        }
    }



    /**
     * Rows that have a cloud id but no local file are deleted first, and resetCloudState then runs
     * whether or not any row was removed.
     */
    fun cleanMissingCloudMedias(context: Context) {
        MediaDao.listWithCloudId().forEach { media ->
            if (!media.cloudId.isNullOrEmpty() && !media.isLocalExist(context)) {
                MediaDao.deleteByUid(media.uid)
            }
        }
        MediaDao.resetCloudState()
    }

    /**
     * Moves one element by swapping it with each neighbour in turn, which shifts the elements in
     * between by one. For [A,B,C,D] moving 0 to 2: swap(0,1) gives B,A,C,D, then swap(1,2) gives
     * B,C,A,D. When the positions are equal, the downTo range is empty and nothing changes.
     * Indices outside the list make Collections.swap throw.
     */
    fun moveItem(list: MutableList<SMedia>, fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            // 向下拖
            for (index in fromPosition until toPosition) {
                Collections.swap(list, index, index + 1)
            }
        } else {
            // 向上拖
            for (index in fromPosition downTo toPosition + 1) {
                Collections.swap(list, index, index - 1)
            }
        }
    }

    /**
     * Keeps input order and checks the disk once per item; missing or zero-length files are
     * dropped.
     */
    fun filterExistingMedias(context: Context, medias: List<SMedia>): List<SMedia> {
        return medias.filter {
            val path = it.getMediaPath(context)
            path.isNonEmptyFile
        }
    }

    /**
     * Marks the item as trashed and stamps lastTime. synState is reset to 0 only for cloud-backed
     * items, and both paths persist the change.
     */
    fun moveToRecycleBin(media: SMedia) {
        media.delState = 1
        media.lastTime = System.currentTimeMillis()
        if (!media.cloudId.isNullOrEmpty()) {
            media.synState = 0
            MediaDao.updateMedia(media)
        } else {
            MediaDao.updateMedia(media)
        }
    }

    /**
     * opt* getters don't throw on missing keys: a missing string becomes "" and a missing number
     * 0. Fields outside these 18 keys, such as delState, synState and expiredTime, keep the
     * defaults of a new SMedia.
     */
    fun parseMediaJson(json: JSONObject): SMedia {
        return SMedia().apply {
            try {
                albumId = json.optString("albumId")
                uid = json.optString("uid")
                cloudId = json.optString("cloudId")
                mimeType = json.optString("mimeType")
                name = json.optString("name")
                orientation = json.optInt("orientation")
                width = json.optInt("width")
                height = json.optInt("height")
                duration = json.optLong("duration")
                dateToken = json.optLong("dateToken")
                attrArtist = json.optString("attrArtist")
                attrAlbum = json.optString("attrAlbum")
                srcPath = json.optString("srcPath")
                srcMd5 = json.optString("srcMd5")
                srcSize = json.optLong("srcSize")
                fileSize = json.optLong("fileSize")
                lastTime = json.optLong("lastTime")
                sortId = json.optString("sortId")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Writes the same 18 keys that parseMediaJson reads. org.json's put with a null value removes
     * the key, so a null cloudId is left out and comes back from parseMediaJson as "".
     */
    fun toJson(media: SMedia): JSONObject {
        return JSONObject().apply {
            put("albumId", media.albumId)
            put("uid", media.uid)
            put("cloudId", media.cloudId)
            put("mimeType", media.mimeType)
            put("name", media.name)
            put("orientation", media.orientation)
            put("width", media.width)
            put("height", media.height)
            put("duration", media.duration)
            put("dateToken", media.dateToken)
            put("attrArtist", media.attrArtist)
            put("attrAlbum", media.attrAlbum)
            put("srcPath", media.srcPath)
            put("srcMd5", media.srcMd5)
            put("srcSize", media.srcSize)
            put("fileSize", media.fileSize)
            put("lastTime", media.lastTime)
            put("sortId", media.sortId)
        }
    }

    /**
     * Reads only the header text of the stored file and returns null when the header is missing or
     * the owner differs. Every key except mediaId is read with get*, so one missing key throws
     * JSONException and the method returns null. mediaId falls back to the file name. The keys
     * match toJsonString: path→srcPath, md5→srcMd5, fileSize→srcSize.
     */
    fun parseMediaFile(file: File, ownerEmail: String): SMedia? {
        val header = EncryptedFileCodec.readHeaderText(file.absolutePath) ?: return null
        return try {
            val json = JSONObject(header)
            val impEmail = json.getString("email")
            // This is exact string equality, so an email that differs only in case rejects the
            // file.
            if (ownerEmail != impEmail) return null

            SMedia().apply {
                uid = json.optString("mediaId", file.name).orEmpty()
                srcPath = json.getString("path")
                srcMd5 = json.getString("md5")
                mimeType = json.getString("mimeType")
                orientation = json.getInt("orientation")
                dateToken = json.getLong("dateToken")
                srcSize = json.getLong("fileSize")
                width = json.getInt("width")
                height = json.getInt("height")
                duration = json.getLong("duration")
                attrArtist = json.getString("attrArtist")
                attrAlbum = json.getString("attrAlbum")
                name = json.getString("name")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Any undeleted media whose albumId is absent from the map of live albums is moved to its
     * getDefAlbumId(), stamped with the current time and saved one row at a time.
     */
    fun fixOrphanAlbums() {
        val liveAlbumIds = AlbumDao.mapNotDeleted()
        val medias = MediaDao.listUndeletedBySize()

        medias.forEach {
            if (!it.isDeleted && !liveAlbumIds.containsKey(it.albumId)) {
                it.albumId = it.getDefAlbumId()
                it.lastTime = System.currentTimeMillis()
                MediaDao.updateMedia(it)
            }
        }
    }

    /**
     * Only state-2 items without a cloud id lose their files and rows. Cloud-backed state-2 rows
     * stay, so they remain in the database.
     */
    fun purgeDeletedMedia(context: Context) {
        MediaDao.listByState(2).forEach { media ->
            if (media.delState == 2 && media.cloudId.isNullOrEmpty()) {
                media.deleteAllFile(context)
                MediaDao.deleteByUid(media.uid)
            }
        }
    }


    /**
     * Rebuilds records from the SFiles folder on disk, not from the database. Subfolders and files
     * that parseMediaFile rejects are skipped. lastTime and sortId both come from the file's
     * modification time, so sortMedias mode 0 orders these by that time. A missing folder yields
     * an empty list. An exception stops the scan but returns the items collected up to that point.
     */
    fun listMedias(ownerEmail: String): List<SMedia> {
        val result = ArrayList<SMedia>()
        try {
            val dir = getFilesDirPath()
            val files = File(dir)
            if (files.isDirectory) {
                files.listFiles()?.forEach { file ->
                    if (file.isDirectory) return@forEach

                    val m = parseMediaFile(file, ownerEmail)
                    if (m != null) {
                        m.albumId = AlbumUtils.getMimeCode(m.mimeType)
                        m.lastTime = file.lastModified()
                        m.sortId = m.lastTime.toString()
                        result.add(m)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Cloud-backed items are kept as state 2 with synState 0 and a fresh lastTime. Local-only rows
     * are deleted at once, and this method deletes no files itself.
     */
    fun deletePermanently(media: SMedia) {
        if (!media.cloudId.isNullOrEmpty()) {
            media.delState = 2
            media.synState = 0
            media.lastTime = System.currentTimeMillis()
            MediaDao.updateMedia(media)
        } else {
            // 本地直接删
            MediaDao.deleteByUid(media.uid)
        }
    }

    /**
     * Only trashed items whose expiredTime is strictly before now move to state 2, so an item
     * expiring exactly at now waits for the next run. Local-only items only change state, and
     * purgeDeletedMedia later removes them. Cloud-backed items also get synState 0 and lastTime =
     * now.
     */
    fun cleanExpiredTrash() {
        val items = MediaDao.listByState(1)
        val now = System.currentTimeMillis()
        items.forEach { item ->
            if (item.delState == 1 && item.expiredTime < now) {
                if (item.cloudId.isNullOrEmpty()) {
                    item.delState = 2
                    MediaDao.updateMedia(item)
                } else {
                    item.delState = 2
                    item.synState = 0
                    item.lastTime = now
                    MediaDao.updateMedia(item)
                }
            }
        }
    }

    /**
     * Builds the header JSON that parseMediaFile reads back. The email is read from AppSettings at
     * call time, the path is stored relative, and dateToken takes the item's modified value. If a
     * put throws, the error is printed and whatever keys were already added are still serialized.
     */
    fun toJsonString(mediaItem2: MediaItem2, md5: String, mediaId: String): String {
        return JSONObject().apply {
            try {
                put("mediaId", mediaId)
                put("email", AppSettings.getUserEmail())
                put("path", AppUtils.toRelativePath(mediaItem2.path))
                put("md5", md5)
                put("mimeType", mediaItem2.mimeType)
                put("orientation", mediaItem2.orientation)
                put("dateToken", mediaItem2.modified)
                put("fileSize", mediaItem2.fileSize)
                put("width", mediaItem2.width)
                put("height", mediaItem2.height)
                put("duration", mediaItem2.duration)
                put("attrArtist", mediaItem2.artist)
                put("attrAlbum", mediaItem2.album)
                put("name", mediaItem2.name)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }.toString()
    }

    /**
     * Decrypts the whole file with the app-wide key pair and decodes it as UTF-8. A null result
     * becomes "", so callers can't tell a failed decrypt from an empty file.
     */
    fun readMetaFile(srcPath: String): String {
        val data = EncryptedFileCodec.decryptFileToBytes(
            GlobalApp.instance.privateKey,
            GlobalApp.instance.publicKey,
            srcPath
        ) ?: return ""

        return String(data, Charsets.UTF_8)
    }

    /**
     * Delegates on sortInDate. Mode numbers differ between the two targets and sortMedias: mode 1
     * is date descending here but name ascending in sortMedias.
     */
    fun sortMediasByMode(medias: MutableList<SMedia>, sortMode: Int = 0, customOrderEnabled: Boolean = false, sortInDate: Boolean = false) {
        if (sortInDate) {
            sortByDate(medias, sortMode, customOrderEnabled)
            return
        }
        sortByOption(medias, sortMode, customOrderEnabled)
    }

    /**
     * Mode 0 compares sortId as a string. That matches numeric order only while ids have equal
     * digit counts, as reassignSortIds produces; "9" sorts after "10". customOrderEnabled only
     * affects mode 0, and modes above 4 leave the list untouched.
     */
    fun sortMedias(medias: MutableList<SMedia>, sortMode: Int = 0, customOrderEnabled: Boolean = false) {
        when (sortMode) {
            0 -> if (!customOrderEnabled) medias.sortBy { it.sortId }
            1 -> medias.sortBy { it.name.toLowerCaseLocale() }
            2 -> medias.sortByDescending { it.dateToken }
            3 -> medias.sortBy { it.srcSize }
            4 -> medias.sortByDescending { it.srcSize }
            else -> { /* 默认不排 */ }
        }
    }


    /**
     * Mode 2 sorts oldest first. Every other mode sorts newest first, unless customOrderEnabled is
     * true, in which case the list is left as is.
     */
    fun sortByDate(medias: MutableList<SMedia>, sortMode: Int, customOrderEnabled: Boolean) {
        when (sortMode) {
            2 -> medias.sortBy { it.dateToken }
            else -> if (!customOrderEnabled) medias.sortByDescending { it.dateToken }
        }
    }

    /**
     * Items whose time tokens format to the same key share a group. The LinkedHashMap keeps
     * first-seen order, so group order follows the input and the list should be sorted first. A
     * group's timestamp is the token of its first item.
     */
    fun groupByTime(context: Context, list: List<SMedia>): List<DateGroup> {
        val ordered = LinkedHashMap<String, DateGroup>()
        list.forEach { item ->
            val timeToken = item.getTimeToken(context)
            val groupKey = DateUtils.formatMillis(timeToken)
            val group = ordered.getOrPut(groupKey) {
                DateGroup().apply {
                    key = groupKey
                    timestamp = timeToken
                }
            }
            group.items.add(item)
        }

        return ArrayList<DateGroup>().apply { addAll(ordered.values) }
    }



    /**
     * Mapping: 1 date descending, 2 date ascending, 3 name descending, 4 name ascending. Any other
     * mode sorts by date descending unless custom order is on.
     */
    fun sortByOption(medias: MutableList<SMedia>, sortMode: Int, customOrderEnabled: Boolean) {
        when (sortMode) {
            1 -> medias.sortByDescending { it.dateToken }
            2 -> medias.sortBy { it.dateToken }
            3 -> medias.sortByDescending { it.name.toLowerCaseLocale() }
            4 -> medias.sortBy { it.name.toLowerCaseLocale() }
            else -> if (!customOrderEnabled) medias.sortByDescending { it.dateToken }
        }
    }

    /**
     * Sums the recorded srcSize values, unlike getTotalSize, which measures files on disk.
     */
    fun getSummaryText(context: Context, medias: List<SMedia>): String = "${medias.size} · ${getFormattedTotalSize(context, medias)}"

    /**
     * base = now − size, so for three items at now = 1000 the ids are "997", "998", "999". They
     * increase with list position, which lets sortMedias mode 0 reproduce this order. All rows are
     * saved in one batch call.
     */
    fun reassignSortIds(all: List<SMedia>) {
        val base = System.currentTimeMillis() - all.size
        all.forEachIndexed { index, m ->
            m.sortId = (base + index).toString()
        }
        MediaDao.updateMediaBatch(all)
    }

    /**
     * Sums recorded srcSize as Long and formats it with the platform formatter, which uses the
     * context's locale for units.
     */
    fun getFormattedTotalSize(context: Context, list: List<SMedia>): String {
        val totalBytes = list.sumOf { it.srcSize }
        return Formatter.formatFileSize(context, totalBytes)
    }

    /**
     * Measures each file on disk; File.length() returns 0 for a missing file, so absent files add
     * nothing.
     */
    fun getTotalSize(context: Context, list: List<SMedia>): Long {
        var size = 0L
        list.forEach {
            size += File(it.getMediaPath(context)).length()
        }

        return size
    }

    /**
     * The row is always saved, and synState is reset to 0 only when a cloud id is present.
     */
    fun markForSync(media: SMedia) {
        if (!media.cloudId.isNullOrEmpty()) {
            media.synState = 0
        }
        MediaDao.updateMedia(media)
    }


}
