/*
 * Groups stateless album helpers that change SAlbum and SMedia records and save them through
 * AlbumDao. Deletion runs in stages: markDeleted sets delState 1, purgeExpiredAlbums moves expired
 * albums to delState 2, and purgeDeletedAlbums then removes only those without a cloudId. Albums
 * with a cloudId get synState 0 at each step. The create methods build and insert albums with a
 * time-based uid and sortId, resortAlbums and rotateItems reorder lists, and fromJson and toJson
 * map the same ten fields.
 */
package com.alvato.vault.modules.kernel

import android.content.Context
import android.graphics.drawable.Drawable
import app.album.AlbumDao
import app.drawable.CombinedIconDrawable
import app.media3.IdGenerator
import app.media.MediaHelper
import org.json.JSONException
import org.json.JSONObject
import app.resources.DrawableRes2
import app.util.getDrawableCompat
import java.util.Collections

object AlbumUtils {
    /**
     * Each media is moved to dstAlbumId and passed to MediaManager.markForSync. album is saved
     * once for each moved media whose uid matches its hotMediaId, and that field is then cleared.
     */
    fun moveMedias(album: SAlbum, medias: List<SMedia>, dstAlbumId: String) {
        medias.forEach { media ->
            media.albumId = dstAlbumId

            if (album.hotMediaId == media.uid) {
                album.hotMediaId = ""
                album.lastTime = System.currentTimeMillis()
                AlbumDao.updateAlbum(album)
            }

            media.lastTime = System.currentTimeMillis()

            MediaManager.markForSync(media)
        }
    }

    fun fillCloudId(dstAlbum: SAlbum, srcAlbum: SAlbum) {
        // The album is written only when fillCloudId reports a change, which skips the database
        // write when nothing changed.
        if (dstAlbum.fillCloudId(srcAlbum)) {
            AlbumDao.updateAlbum(dstAlbum)
        }
    }

    fun syncCloudId(dstAlbum: SAlbum, srcAlbum: SAlbum) {
        if (dstAlbum.copyCloudId(srcAlbum)) {
            AlbumDao.updateAlbum(dstAlbum)
        }
    }

    fun syncCloudAttrs(dstAlbum: SAlbum, srcAlbum: SAlbum) {
        if (dstAlbum.copyCloudAttrs(srcAlbum)) {
            AlbumDao.updateAlbum(dstAlbum)
        }
    }

    /**
     * synState is reset only for albums with a cloudId, but the album is saved in every case.
     */
    fun updateCloudState(dstAlbum: SAlbum) {
        if (dstAlbum.cloudId.isNotEmpty()) {
            dstAlbum.synState = 0
        }
        AlbumDao.updateAlbum(dstAlbum)
    }

    fun purgeExpiredAlbums() {
        val list = AlbumDao.listDeleted(1)
        val currentTime = System.currentTimeMillis()
        list.forEach { album ->
            if (album.delState != 1) return@forEach
            if (album.getExpiredTime() < currentTime) {
                // Local-only albums keep their old lastTime; albums with a cloudId also get
                // synState 0 and lastTime set to currentTime.
                if (album.cloudId.isEmpty()) {
                    album.delState = 2
                    AlbumDao.updateAlbum(album)
                } else {
                    album.delState = 2
                    album.synState = 0
                    album.lastTime = currentTime
                    AlbumDao.updateAlbum(album)
                }
            }
        }
    }

    fun markDeleted(album: SAlbum) {
        album.delState = 1
        album.lastTime = System.currentTimeMillis()
        if (album.cloudId.isNotEmpty()) {
            album.synState = 0
            AlbumDao.updateAlbum(album)
        } else {
            AlbumDao.updateAlbum(album)
        }
    }

    fun getAlbumIcon(context: Context, album: SAlbum): Drawable? {
        // Types 1 and 2 combine the primary icon with a type-specific second icon, and type 3 uses
        // the styled icon. Any other type, including 4 from createTypeFourAlbum, yields null.
        return when (album.type) {
            1 -> {
                CombinedIconDrawable(
                    context,
                    DrawableRes2.albumPrimaryIcon,
                    DrawableRes2.albumSecondaryIconOne
                )
            }

            2 -> {
                CombinedIconDrawable(
                    context,
                    DrawableRes2.albumPrimaryIcon,
                    DrawableRes2.albumSecondaryIconTwo
                )
            }

            3 -> context.getDrawableCompat(DrawableRes2.styledAlbumIcon)
            else -> null
        }
    }

    fun createTypeOneAlbum(name: String): SAlbum {
        // One timestamp feeds uid, lastTime and sortId, so an album created at time t gets
        // lastTime t and sortId equal to t as a string.
        val createAt = System.currentTimeMillis()
        val album = SAlbum()
        album.uid = IdGenerator.generateId(createAt)
        album.name = name
        album.type = 1
        album.style = 0
        album.lastTime = createAt
        album.sortId = createAt.toString()

        AlbumDao.insert(album)

        return album
    }

    fun createTypeTwoAlbum(name: String): SAlbum {
        val createAt = System.currentTimeMillis()
        val album = SAlbum()
        album.uid = IdGenerator.generateId(createAt)
        album.name = name
        album.type = 2
        album.style = 0
        album.lastTime = createAt
        album.sortId = createAt.toString()

        AlbumDao.insert(album)

        return album
    }

    fun createTypeFourAlbum(name: String): SAlbum {
        val createAt = System.currentTimeMillis()
        val album = SAlbum()
        album.uid = IdGenerator.generateId(createAt)
        album.name = name
        album.type = 4
        album.style = 0
        album.lastTime = createAt
        album.sortId = createAt.toString()

        AlbumDao.insert(album)

        return album
    }

    fun createStyledAlbum(name: String): SAlbum {
        val createAt = System.currentTimeMillis()
        val album = SAlbum()
        album.uid = IdGenerator.generateId(createAt)
        album.name = name
        album.type = 3
        album.style = 2
        album.lastTime = createAt
        album.sortId = createAt.toString()

        AlbumDao.insert(album)

        return album
    }

    // Gives non-default albums ascending sort ids in list order.
    fun resortAlbums(list: MutableList<SAlbum>) {
        // Starting at now minus the list size keeps every new sortId below now: with now 1000 and
        // 3 albums, indices 0 to 2 get 997, 998 and 999. A default album keeps its sortId but
        // still uses up its index, and the whole list, defaults included, is written.
        val time = System.currentTimeMillis() - list.size

        list.forEachIndexed { index, album ->
            if (album.isDefault()) return@forEachIndexed
            album.sortId = (time + index).toString()
        }
        AlbumDao.updateAlbums(list)
    }

    /**
     * optString and optInt return an empty string and zero for missing keys, so a partial object
     * gives an album with those defaults instead of failing.
     */
    fun fromJson(json: JSONObject): SAlbum {
        val album = SAlbum()
        return try {
            album.uid = json.optString("uid")
            album.cloudId = json.optString("cloudId")
            album.name = json.optString("name")
            album.type = json.optInt("type")
            album.style = json.optInt("style")
            album.mode = json.optInt("mode")
            album.hotMediaId = json.optString("hotMediaId")
            album.password = json.optString("password")
            album.lastTime = json.optLong("lastTime")
            album.sortId = json.optString("sortId")

            album
        } catch (e: JSONException) {
            e.printStackTrace()

            album
        }
    }

    /**
     * Uses the same keys that fromJson reads, so these ten fields survive a toJson and fromJson
     * round trip.
     */
    fun toJson(album: SAlbum): JSONObject {
        val json = JSONObject()
        json.put("uid", album.uid)
        json.put("cloudId", album.cloudId)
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

    fun purgeDeletedAlbums() {
        val list = AlbumDao.listDeleted(2)
        list.forEach { album ->
            if (album.delState != 2) return@forEach
            // Albums with a cloudId stay in the database at delState 2.
            if (album.cloudId.isEmpty()) {
                AlbumDao.deleteByUid(album.uid)
            }
        }
    }

    // Moves the item at fromPosition to toPosition by swapping neighbours.
    fun rotateItems(list: MutableList<SAlbum>, fromPosition: Int, toPosition: Int) {
        // Forward trace: moving from 1 to 3 swaps (1,2) and then (2,3), which leaves the item at
        // 3.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(list, i, i + 1)
            }
        } else {
            // Backward trace: moving from 3 to 1 gives target 2 and swaps (3,2) and then (2,1).
            // When both positions are equal the loop does not run and the list is unchanged.
            var i = fromPosition
            val target = toPosition + 1
            while (i >= target) {
                Collections.swap(list, i, i - 1)
                i--
            }
        }
    }

    fun getMimeCode(mimeType: String): String {
        // Image is tested before gif and both map to the same code; anything that is not image,
        // gif, video or audio gets "00004".
        return if (MediaHelper.isImage(mimeType)) {
            "00001"
        } else if (MediaHelper.isGif(mimeType)) {
            "00001"
        } else if (MediaHelper.isVideo(mimeType)) {
            "00002"
        } else if (MediaHelper.isAudio(mimeType)) {
            "00003"
        } else {
            "00004"
        }
    }


}
