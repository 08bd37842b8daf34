/*
 * Handles vault file storage. It creates marker files, moves and renames backup data paths, finds
 * media records that are missing from the database, sums media file sizes, and deletes metadata
 * files. It also exports encrypted album and media metadata as JSON. loadMediasAsync chains the
 * cleanup, the legacy migrations and the orphan search on IO, then hands the result to a callback
 * on Main. Most filesystem methods return early without storage access.
 */
package app.beltato

import android.content.Context

import app.album.AlbumDao
import app.album.MediaDao
import app.album.MediaFileStore
import app.billing.FileRouter
import app.media3.AppFileUtils
import app.media3.PermissionHelper
import app.prefs.AppSettings
import app.resources.StringIds
import app.storage.paths.VaultPaths
import app.util.deleteFileSafely
import app.util.ensureParentDirs

import com.alvato.vault.modules.kernel.AlbumUtils
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.modules.kernel.SMedia

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import java.io.File

object StorageHelper {

    /**
     * Two empty marker files are created in the hidden vault folder if they are missing, and the
     * parent directories of the backup archive path are made. Any error, including a missing vault
     * folder, is caught and printed.
     */
    fun createMarkerFiles(context: Context) {
        try {
            if (!PermissionHelper.hasStorageAccess(context)) return

            val vaultFolder = File(VaultPaths.getHiddenVaultPath())
            val markerFile = File(vaultFolder, "WeVault_important_folder,dont_move")
            if (!markerFile.exists()) markerFile.createNewFile()

            val infoFile = File(vaultFolder, "please_backup_all_files_when_in_need")
            if (!infoFile.exists()) infoFile.createNewFile()

            File(VaultPaths.getBackupArchivePath()).ensureParentDirs()
        }catch (e: Throwable){
            e.printStackTrace()
        }
    }

    fun restoreBackups(context: Context) {
        if (!PermissionHelper.hasStorageAccess(context)) return
        // deleteBackups runs first, renaming the current paths, before both private data paths are
        // moved to the backup archive path.
        deleteBackups(context)
        AppFileUtils.moveFile(VaultPaths.getPrivateDataPath() ,VaultPaths.getBackupArchivePath())
        AppFileUtils.moveFile(VaultPaths.getVaultPrivateDataPath() ,VaultPaths.getBackupArchivePath())
    }

    fun deleteBackups(context: Context) {
        if (!PermissionHelper.hasStorageAccess(context)) return

        AppFileUtils.renameFile(VaultPaths.qmVaultPath, VaultPaths.vaultPath)
        AppFileUtils.renameFile(VaultPaths.getPrivateDataPath(), VaultPaths.getBackupArchivePath())
        AppFileUtils.renameFile(VaultPaths.getVaultPrivateDataPath(), VaultPaths.getBackupArchivePath())
    }

    /**
     * Media from both sources for the current user email is kept only when its uid is absent from
     * the database map. A media present in both lists is added twice.
     */
    fun collectOrphanMedia(): List<SMedia>{
        val medias = mutableListOf<SMedia>()
        val email1 = AppSettings.getUserEmail()
        val list1: MutableList<SMedia> = MediaFileStore.loadMedias(email1)
        val list2 = MediaManager.listMedias(email1)
        val mediaMap = MediaDao.getMediaMapByUid()
        for (media in list1) {
            if (mediaMap.containsKey(media.uid)) continue
            medias += media
        }
        for (media in list2) {
            if (mediaMap.containsKey(media.uid)) continue
            medias += media
        }
        return medias
    }

    /**
     * The callback gets the result on Main. With a null callback the work still runs. The order
     * matters: processFiles runs, then the three migrations, then collectOrphanMedia reads the
     * result.
     */
    fun loadMediasAsync(callback: ((List<SMedia>) -> Unit)?) {
        GlobalScope.launch(Dispatchers.Main) {
            val deferredMedias = withContext(Dispatchers.IO) {
                processFiles()
                LegacyMigrator.migrateV1()
                LegacyMigrator.migrateV2()
                LegacyMigrator.renameMediaFiles()
                collectOrphanMedia()
            }
            callback?.invoke(deferredMedias)
        }
    }

    /**
     * For each media, the primary file length is used, then the compat file length, then 0 if
     * neither exists. For example, 100 bytes at the primary path, 50 at the compat path only, and
     * one missing file give 150.
     */
    fun calcTotalSize(medias: List<SMedia>) : Long {
        var size = 0L
        for (media in medias) {
            val path = media.getSDMediaPath()
            val pathCompat = media.getSDMediaPathCompat()
            val file = File(path)
            val compatFile = File(pathCompat)

            size += if (file.exists()) {
                file.length()
            } else if (compatFile.exists()) {
                compatFile.length()
            } else 0
        }
        return size
    }

    fun processFiles() {
        try {
            val directory = File(MediaManager.getMetasDirPath())
            if (directory.isDirectory) {
                // listFiles can return null on an I/O error, hence the check. Only a non-empty
                // file causes deletion of the metadata file path derived from its name, so empty
                // files are skipped.
                val files = directory.listFiles()
                if (files != null) {
                    for (file in files) {
                        if (file.length() > 0) {
                            val oldPath = MediaFileStore.getMetaFilePath(file.name)
                            oldPath.deleteFileSafely()
                        }
                    }
                }
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * mediaType 1 gives an empty title, 101 gives the type-101 string, and every other value gives
     * the default title.
     */
    fun getTitleText(context: Context, mediaType: Int): String {
        return when (mediaType) {
            1 -> ""
            101 -> context.getString(StringIds.titleType101)
            else -> context.getString(StringIds.titleDefault)
        }
    }


    /**
     * Album and media JSON are combined, encrypted with FileRouter.encryptLocal, and written to
     * the media's metadata path. The result of the write is returned.
     */
    fun exportMetadata(media: SMedia, album: SAlbum): Boolean {
        val json = JSONObject().apply {
            put("album", AlbumUtils.toJson(album))
            put("media", MediaManager.toJson(media))
        }

        val content = FileRouter.encryptLocal(json.toString())
        val filePath = media.getSDMetadataPath()

        return AppFileUtils.writeStringToFile(content, filePath)
    }

    fun exportAllMetadata(){
        val albumMap = AlbumDao.mapAll()

        val activeMedias = MediaDao.listBySize()

        for (media in activeMedias){
            // Media whose albumId has no entry in the map is exported with a blank SAlbum. The
            // Boolean result is ignored, so one failed write does not stop the loop.
            val album: SAlbum = albumMap.get(media.albumId) ?: SAlbum()
            exportMetadata(media, album)
        }
    }
}
