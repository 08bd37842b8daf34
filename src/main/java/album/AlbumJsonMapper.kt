/*
 * Converts GAlbum to and from JSONObject using the same nine keys that AlbumDao uses as columns.
 * It also creates and stores new albums and builds the path of an album's ".a" metadata file.
 * AlbumMigrator reads those files back through fromJson.
 */
package album

import app.media3.IdGenerator
import com.alvato.vault.modules.ghost.GAlbum
import java.io.File
import org.json.JSONException
import org.json.JSONObject

object AlbumJsonMapper {

    @Throws(JSONException::class)
    fun toJson(album: GAlbum): JSONObject {
        val json = JSONObject()
        json.put("uid", album.uid)
        json.put("name", album.name)
        json.put("type", album.type)
        json.put("style", album.style)
        json.put("mode", album.mode)
        json.put("hotMediaId", album.hotMediaId)
        json.put("password", album.password)
        json.put("lastTime", album.lastTime)
        json.put("sortId", album.sortId)
        return json
    }

    /**
     * The opt getters return an empty string or 0 for missing keys, so partial JSON still yields
     * an album rather than an error.
     */
    fun fromJson(json: JSONObject): GAlbum {
        val album = GAlbum()
        try {
            album.uid = json.optString("uid")
            album.name = json.optString("name")
            album.type = json.optInt("type")
            album.style = json.optInt("style")
            album.mode = json.optInt("mode")
            album.hotMediaId = json.optString("hotMediaId")
            album.password = json.optString("password")
            album.lastTime = json.optLong("lastTime")
            album.sortId = json.optString("sortId")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return album
    }

    /**
     * The uid and sortId both come from the same timestamp, with sortId written as its decimal
     * string. The album is passed to AlbumDao.insert before it is returned; if no writable
     * database is available, the album is returned without being stored.
     */
    fun create(name: String): GAlbum {
        val now = System.currentTimeMillis()
        val album = GAlbum().apply {
            uid = IdGenerator.generateId(now)
            this.name = name
            this.type = 1
            this.style = 1
            this.lastTime = now
            this.sortId = now.toString()
        }
        AlbumDao.insert(album)
        return album
    }

    /**
     * For albumId "x1" the result is the metas directory path, a separator, then "x1.a". The ".a"
     * suffix is the one loadAlbumFiles looks for.
     */
    fun getAlbumFilePath(albumId: String): String {
        return MediaFileHelper.metasDirPath() + File.separator + "$albumId.a"
    }
}
