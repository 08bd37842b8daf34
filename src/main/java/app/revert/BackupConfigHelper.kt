/*
 * Converts between album and media objects and the config.json payload of a backup archive, and
 * supplies size, storage and error-text helpers for the backup flow. buildConfigJson serializes
 * albums, medias and a byte count and passes the text through FileRouter.encryptLocal. parseAlbums
 * and parseMedias read the same "albums" and "medias" keys from an already parsed JSONObject. The
 * JSON methods catch any Throwable and return what they built so far.
 */
package app.revert

import android.content.Context
import app.billing.FileRouter
import app.resources.StringIds
import app.storage.paths.VaultPaths
import app.util.isNonEmptyFile
import com.alvato.vault.modules.kernel.AlbumUtils
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.modules.kernel.SMedia
import org.json.JSONArray
import org.json.JSONObject

object BackupConfigHelper {

    /**
     * 构建配置JSON字符串
     */
    fun buildConfigJson(albums: List<SAlbum>, medias: List<SMedia>, totalSize: Long): String {

        val json = JSONObject()
        try {
            val albumArray = JSONArray()
            for (album in albums) {
                val albumJson = AlbumUtils.toJson(album)
                albumArray.put(albumJson)
            }
            json.put("albums", albumArray)

            val mediaArray = JSONArray()
            for (media in medias) {
                val mediaJson = MediaManager.toJson(media)
                mediaArray.put(mediaJson)
            }
            json.put("medias", mediaArray)
            json.put("bytes", totalSize)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        val configJson = json.toString()
        // The serialized JSON goes through FileRouter.encryptLocal, and that result is what
        // BackupJob writes as config.json.
        return FileRouter.encryptLocal(configJson)
    }

    /**
     * 检查备份存储空间是否可用
     */
    fun hasBackupStorage(): Boolean {
        return VaultPaths.getPrivateDataPath().isNonEmptyFile ||
            VaultPaths.getBackupArchivePath().isNonEmptyFile
    }

    /**
     * 获取错误信息
     */
    fun getErrorMessage(context: Context, errorCode: Int): String {
        return when (errorCode) {
            // BackupJob reports 101 when its space check fails and 1 on cancel, which maps to an
            // empty message; -1 and any other code get the generic failure text.
            101 -> context.getString(StringIds.stringNoSpace)
            1 -> "" // 用户取消
            else -> context.getString(StringIds.stringOperationFailed)
        }
    }

    /**
     * 计算媒体文件总大小（另加50MB预留）
     */
    fun calculateTotalSize(medias: List<SMedia>): Long {
        // Example: the 52,428,800 reserved bytes plus media of 10,000,000 and 5,000,000 bytes
        // return 67,428,800; an empty list returns just the reserve.
        var total = 50 * 1024 * 1024L // 预留50MB
        for (media in medias) {
            total += media.srcSize
        }
        return total
    }

    /**
     * 从配置JSON解析相册列表
     */
    fun parseAlbums(configJson: JSONObject): List<SAlbum> {
        val albums = mutableListOf<SAlbum>()
        try {
            // A missing "albums" key throws here and yields an empty list; a bad element later on
            // yields the albums parsed before it.
            val albumArray = configJson.getJSONArray("albums")
            for (i in 0 until albumArray.length()) {
                val albumJson = albumArray.getJSONObject(i)
                val album = AlbumUtils.fromJson(albumJson)
                albums.add(album)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return albums
    }

    /**
     * 从配置JSON解析媒体列表
     */
    fun parseMedias(configJson: JSONObject): List<SMedia> {
        val medias = mutableListOf<SMedia>()
        try {
            // Same failure handling as parseAlbums: a missing key gives an empty list, and a bad
            // entry cuts the list short.
            val mediaArray = configJson.getJSONArray("medias")
            for (i in 0 until mediaArray.length()) {
                val mediaJson = mediaArray.getJSONObject(i)
                val media = MediaManager.parseMediaJson(mediaJson)
                medias.add(media)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return medias
    }
}
