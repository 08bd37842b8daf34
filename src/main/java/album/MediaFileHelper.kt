/*
 * Builds vault storage paths, converts GMedia to and from JSON, and turns encrypted files into
 * GMedia by reading their header text through EncryptedFileCodec. listMediaForEmail walks the
 * files directory, passes each regular file to readMediaMeta, and fills in the album, time and
 * sort fields that the header does not carry. insertIntoMediaStore registers a saved file with the
 * Android MediaStore and picks the collection from the MIME type. The path helpers concatenate
 * strings, so the hidden vault path they start from must end with a separator.
 */
package album

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.provider.MediaStore
import app.crypto2.EncryptedFileCodec
import app.media.MediaScanner
import app.media3.AppUtils
import app.media3.MathUtils
import app.storage.paths.VaultPaths
import com.alvato.vault.modules.ghost.GMedia
import org.json.JSONException
import org.json.JSONObject
import java.io.File

object MediaFileHelper {

    /**
     * Appends GFiles directly, so a vault path of root/ gives root/GFiles, and mediaFilePath for
     * id abc gives root/GFiles/abc.
     */
    fun filesDirPath(): String = VaultPaths.getHiddenVaultPath() + "GFiles"

    fun mediaFilePath(mediaId: String): String {
        return filesDirPath() + File.separator + mediaId
    }

    fun metasDirPath(): String = VaultPaths.getHiddenVaultPath() + "GMetas"

    /**
     * A metadata file has the same id as its media file but lives under GMetas.
     */
    fun metaFilePath(mediaId: String): String {
        return metasDirPath() + File.separator + mediaId
    }

    /**
     * Missing keys fall back to an empty string from optString and to 0 from optInt and optLong,
     * so a partial object still yields a GMedia instead of failing.
     */
    fun mediaFromJson(json: JSONObject): GMedia {
        val media = GMedia()
        try {
            media.albumId = json.optString("albumId")
            media.uid = json.optString("uid")
            media.mimeType = json.optString("mimeType")
            media.name = json.optString("name")
            media.orientation = json.optInt("orientation")
            media.width = json.optInt("width")
            media.height = json.optInt("height")
            media.duration = json.optLong("duration")
            media.dateToken = json.optLong("dateToken")
            media.attrArtist = json.optString("attrArtist")
            media.attrAlbum = json.optString("attrAlbum")
            media.srcPath = json.optString("srcPath")
            media.srcMd5 = json.optString("srcMd5")
            media.srcSize = json.optLong("srcSize")
            media.fileSize = json.optLong("fileSize")
            media.lastTime = json.optLong("lastTime")
            media.sortId = json.optString("sortId")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return media
    }

    /**
     * Writes the same seventeen keys that mediaFromJson reads, so the two round-trip a GMedia.
     */
    fun mediaToJson(media: GMedia): JSONObject {
        val json = JSONObject()
        json.put("albumId", media.albumId)
        json.put("uid", media.uid)
        json.put("mimeType", media.mimeType)
        json.put("name", media.name)
        json.put("orientation", media.orientation)
        json.put("width", media.width)
        json.put("height", media.height)
        json.put("duration", media.duration)
        json.put("dateToken", media.dateToken)
        json.put("attrArtist", media.attrArtist)
        json.put("attrAlbum", media.attrAlbum)
        json.put("srcPath", media.srcPath)
        json.put("srcMd5", media.srcMd5)
        json.put("srcSize", media.srcSize)
        json.put("fileSize", media.fileSize)
        json.put("lastTime", media.lastTime)
        json.put("sortId", media.sortId)
        return json
    }

    /**
     * Returns null when the header cannot be read, is not JSON, names another email, or lacks any
     * required key, because getString, getInt and getLong throw JSONException on a missing or
     * mistyped value.
     */
    fun readMediaMeta(file: File, email: String): GMedia? {
        val strHeader = EncryptedFileCodec.readHeaderText(file.absolutePath) ?: return null
        try {
            val jsonHeader = JSONObject(strHeader)
            if (email != jsonHeader.getString("email")) return null
            val media = GMedia()
            // 优先使用 header 中的 mediaId，缺省为文件名
            media.uid = jsonHeader.optString("mediaId", file.name)
            media.srcPath = jsonHeader.getString("path")
            media.srcMd5 = jsonHeader.getString("md5")
            media.mimeType = jsonHeader.getString("mimeType")
            media.orientation = jsonHeader.getInt("orientation")
            media.dateToken = jsonHeader.getLong("dateToken")
            // The header's fileSize key feeds srcSize. The GMedia fileSize field, like albumId,
            // lastTime and sortId, keeps its default here.
            media.srcSize = jsonHeader.getLong("fileSize")
            media.width = jsonHeader.getInt("width")
            media.height = jsonHeader.getInt("height")
            media.duration = jsonHeader.getLong("duration")
            media.attrArtist = jsonHeader.getString("attrArtist")
            media.attrAlbum = jsonHeader.getString("attrAlbum")
            media.name = jsonHeader.getString("name")
            return media
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Scans filesDirPath (GFiles), not metasDirPath. Subdirectories are skipped, and so are files
     * whose headers fail readMediaMeta.
     */
    fun listMediaForEmail(email: String): List<GMedia> {
        val result = ArrayList<GMedia>()
        try {
            val metasDir = File(filesDirPath())
            if (metasDir.isDirectory) {
                val files = metasDir.listFiles()
                if (files != null) {
                    for (file in files) {
                        if (file.isDirectory) continue
                        val kMedia = readMediaMeta(file, email)
                        if (kMedia != null) {
                            // Every listed item gets album id 00001 and a sortId equal to its
                            // last-modified time as text, e.g. lastTime 1234 gives sortId 1234.
                            kMedia.albumId = "00001"
                            kMedia.lastTime = file.lastModified()
                            kMedia.sortId = kMedia.lastTime.toString()
                            result.add(kMedia)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // An exception outside readMediaMeta, such as a denied directory read, ends the scan
            // and returns what was collected so far.
            e.printStackTrace()
        }
        return result
    }

    fun insertIntoMediaStore(context: Context, media: GMedia, savePath: String) {
        // Nothing is inserted when MediaScanner already reports savePath in the MediaStore.
        if (MediaScanner.existsInMediaStore(context, savePath)) return
        val file = File(savePath)
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.TITLE, media.name)
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
        // DATE_TAKEN comes from MathUtils.defaultIfNonPositive, given dateToken and the file's
        // last-modified time.
        values.put(
            MediaStore.MediaColumns.DATE_TAKEN,
            MathUtils.defaultIfNonPositive(media.dateToken, file.lastModified())
        )
        // SIZE and DISPLAY_NAME come from the saved file on disk, not from the GMedia fields.
        values.put(MediaStore.MediaColumns.SIZE, file.length())
        values.put(MediaStore.MediaColumns.MIME_TYPE, media.mimeType)
        values.put(MediaStore.MediaColumns.DATA, savePath)
        values.put(MediaStore.MediaColumns.ORIENTATION, media.orientation)
        values.put(MediaStore.MediaColumns.WIDTH, media.width)
        values.put(MediaStore.MediaColumns.HEIGHT, media.height)
        // RELATIVE_PATH is set only on API levels above 29; DATA is set on every level.
        if (Build.VERSION.SDK_INT > 29) {
            val relativePath = AppUtils.getRelativeParentDir(file)
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
        }
        // Inserts into the Video or Audio collection when mimeType says so, otherwise Images.
        val collection = when {
            // A mimeType of video/mp4 selects Video, while a null mimeType fails both checks and
            // falls through to Images.
            media.mimeType?.startsWith("video/") == true -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            media.mimeType?.startsWith("audio/") == true -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        context.contentResolver.insert(collection, values)
    }
}
