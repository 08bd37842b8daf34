/*
 * Holds one album's record, and two albums are equal when their uid matches. The companion
 * supplies a shared empty album and a factory for the default photo album. The cover media is
 * looked up on demand through MediaDao in obtainHotMedia. The display name falls back to a
 * localized string only for the default album when it has no name. Deleting removes just the
 * album's metadata file at the path AlbumJsonMapper gives for the uid.
 */
package com.alvato.vault.modules.ghost

import album.AlbumJsonMapper
import album.MediaDao
import android.content.Context
import android.text.format.Formatter
import androidx.annotation.Keep
import app.resources.StringIds
import app.util.deleteFileSafely

@Keep
class GAlbum {
    companion object {
        /**
         * Every getEmpty caller gets this same mutable instance, so setting its fields changes it
         * for all of them; its uid is empty.
         */
        private val EMPTY = GAlbum()
        const val UID_DEF_PHOTO = "00001"

        const val TYPE_PHOTO = 1

        const val STYLE_GROUP = 0
        const val STYLE_GRID = 1
        const val STYLE_LINEAR = 2

        const val ZERO = "0000000000000"

        fun getEmpty(): GAlbum {
            return EMPTY
        }

        fun createDefault(): GAlbum {
            val album = GAlbum()
            album.uid = UID_DEF_PHOTO
            album.type = TYPE_PHOTO
            album.lastTime = System.currentTimeMillis()
            album.sortId = ZERO
            return album
        }
    }

    var uid: String = ""
    var type: Int = 0
    var name: String = ""
    var style: Int = STYLE_GRID

    var lastTime: Long = 0L
    var password: String = ""
    var mode: Int = 0

    var mediaCount: Int = 0
    var mediaBytes: Long = 0L
    var hotMediaId: String = ""
    var hotMedia: GMedia = GMedia.getEmpty()
    var sortId: String = ""

    fun isDefault(): Boolean {
        return uid == UID_DEF_PHOTO
    }

    fun getCountText(): String {
        return "$mediaCount"
    }

    /**
     * An explicit hotMediaId is tried first. If that lookup fails, or no id is set and the cover
     * is still empty, the album's first media becomes the cover. A cover that was already set is
     * kept when hotMediaId is empty.
     */
    fun obtainHotMedia() {
        if (hotMediaId.isNotEmpty()) {
            hotMedia = MediaDao.findByUid(hotMediaId) ?: GMedia.getEmpty()
        }

        // GMedia equality is by uid, so any media with an empty uid counts as no cover here.
        if (hotMedia != GMedia.getEmpty()) {
            return
        }

        // No explicit cover: fall back to the first media of this album
        hotMedia = MediaDao.findFirstByAlbum(uid) ?: GMedia.getEmpty()
    }

    /**
     * Only uid decides equality and hashing, so two albums with the same uid but different names
     * or counts collapse into one entry in a set or map key.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is GAlbum) return false
        return other.uid == uid
    }

    override fun hashCode(): Int {
        return uid.hashCode()
    }

    fun getMetadataPath(): String {
        return AlbumJsonMapper.getAlbumFilePath(uid)
    }

    fun getName(context: Context): String {
        if (isDefault() && name.isEmpty()) {
            return context.getString(StringIds.defaultAlbumName)
        }
        return name
    }

    /**
     * With mediaCount 12 the result starts with "12 · ", followed by the byte count formatted for
     * the context's locale.
     */
    fun formatSummary(context: Context): String {
        val items = mediaCount
        val size = Formatter.formatFileSize(context, mediaBytes)
        return "$items \u00B7 $size"
    }

    fun isEmptyList(): Boolean = mediaCount == 0

    /**
     * Only the metadata file is deleted; media files belonging to the album are untouched here.
     */
    fun deleteAllFile() {
        getMetadataPath().deleteFileSafely()
    }
}
