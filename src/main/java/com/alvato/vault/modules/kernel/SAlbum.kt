/*
 * Holds one album's stored fields, with constants for four default albums, album types and display
 * styles. Equality and hashing use uid alone, and an empty uid makes an album unavailable. The
 * cloud helpers copy cloudId and synState from another instance and report whether anything
 * changed. obtainHotMedia and reloadHotMedia resolve hotMedia through the album and media DAOs.
 */
package com.alvato.vault.modules.kernel

import android.content.Context
import android.text.format.Formatter
import androidx.annotation.Keep
import app.album.AlbumDao as SAlbumDao
import app.album.MediaDao as SMediaDao
import app.resources.StringIds

@Keep
class SAlbum() {
    companion object {
        const val ZERO = "0000000000000"

        const val UID_DEF_PHOTO = "00001"
        const val UID_DEF_VIDEO = "00002"
        const val UID_DEF_MUSIC = "00003"
        const val UID_DEF_FILE  = "00004"

        const val TYPE_PHOTO = 1
        const val TYPE_VIDEO = 2
        const val TYPE_MUSIC = 3
        const val TYPE_FILE = 4

        const val STYLE_GROUP  = 0
        const val STYLE_GRID   = 1
        const val STYLE_LINEAR = 2

        /**
         * empty returns this same instance to every caller; its empty uid makes isUnavailable
         * true.
         */
        private val EMPTY = SAlbum()

        fun empty() = EMPTY

        /**
         * Each default album gets a fixed uid that isDefault recognizes, the current time and
         * sortId ZERO. The other three factories differ only in uid and type.
         */
        fun createDefaultPhoto(): SAlbum {
            return SAlbum().apply {
                uid = UID_DEF_PHOTO
                type = TYPE_PHOTO
                lastTime = System.currentTimeMillis()
                sortId = ZERO
            }
        }

        fun createDefaultVideo(): SAlbum {
            return SAlbum().apply {
                uid = UID_DEF_VIDEO
                type = TYPE_VIDEO
                lastTime = System.currentTimeMillis()
                sortId = ZERO
            }
        }

        fun createDefaultMusic(): SAlbum {
            return SAlbum().apply {
                uid = UID_DEF_MUSIC
                type = TYPE_MUSIC
                lastTime = System.currentTimeMillis()
                sortId = ZERO
            }
        }

        fun createDefaultFile(): SAlbum {
            return SAlbum().apply {
                uid = UID_DEF_FILE
                type = TYPE_FILE
                lastTime = System.currentTimeMillis()
                sortId = ZERO
            }
        }
    }

    var uid: String = ""
    var cloudId: String = ""
    var name: String = ""
    var password: String = ""
    var type: Int = 0
    var style: Int = STYLE_GROUP
    var mode: Int = 0
    var fitState: Int = 0
    var delState: Int = 0
    var synState: Int = 0
    var hotMediaId: String = ""
    var mediaCount: Int = 0
    var mediaBytes: Long = 0
    var lastTime: Long = 0
    var sortId: String = ""
    var hotMedia: SMedia = SMedia.empty()

    fun fillCloudId(other: SAlbum): Boolean {
        // Only a blank id is filled, and only from a non-blank one: ours "" and theirs "a1" gives
        // true. If ours is already set or theirs is blank, nothing changes and false is returned.
        if (this.cloudId.isNotEmpty() || other.cloudId.isEmpty()) return false

        this.cloudId = other.cloudId

        return true
    }

    /**
     * Returns true if cloudId or synState differed; each field is compared and copied on its own.
     */
    fun copyCloudAttrs(other: SAlbum): Boolean {
        var isChanged = false
        if (this.cloudId != other.cloudId) {
            this.cloudId = other.cloudId
            isChanged = true
        }
        if (this.synState != other.synState) {
            this.synState = other.synState
            isChanged = true
        }

        return isChanged
    }

    fun copyCloudId(other: SAlbum): Boolean {
        // Unlike fillCloudId, this overwrites an id that is already set and can copy a blank one.
        if (this.cloudId == other.cloudId) return false

        this.cloudId = other.cloudId

        return true
    }

    fun getName(context: Context): String {
        // Only default albums without a name fall back to the localized default name.
        return if (this.isDefault() && this.name.isEmpty()) {
            context.getString(StringIds.defaultAlbumName)
        } else {
            this.name
        }
    }

    fun getCountText(): String {
        return "$mediaCount"
    }

    fun formatSummary(context: Context): String {
        // Shows the count, a middle dot, then mediaBytes as Formatter.formatFileSize renders it
        // for the context.
        return "$mediaCount · ${Formatter.formatFileSize(context, mediaBytes)}"
    }

    fun obtainHotMedia() {
        // With a blank hotMediaId the current hotMedia is kept. It is replaced by the newest media
        // in the album only while it still equals SMedia.empty().
        if (hotMediaId.isNotEmpty()) {
            hotMedia = SMediaDao.findByUid(hotMediaId) ?: SMedia.empty()
        }
        if (hotMedia != SMedia.empty()) return

        hotMedia = SMediaDao.findLatestInAlbum(uid) ?: SMedia.empty()
    }

    fun reloadHotMedia() {
        // A null lookup returns early and leaves both hotMedia and hotMediaId unchanged.
        hotMedia = SAlbumDao.findHotMediaByUid(uid) ?: return
        hotMediaId = hotMedia.uid
    }

    override fun equals(other: Any?): Boolean {
        // Two albums with the same uid are equal whatever their other fields hold, which matches
        // hashCode.
        return if (other != null && other is SAlbum) {
            other.uid == this.uid
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return uid.hashCode()
    }

    fun isGroupStyle(): Boolean {
        return style == STYLE_GROUP
    }

    fun isEmptyList() : Boolean {
        return mediaCount == 0
    }

    fun isUnavailable() : Boolean {
        // True for EMPTY and for any album whose uid was never set.
        return uid.isEmpty()
    }

    fun isMusicAlbum() : Boolean {
        return type == TYPE_MUSIC
    }

    fun isDefault() : Boolean {
        return uid == UID_DEF_PHOTO || uid == UID_DEF_VIDEO || uid == UID_DEF_MUSIC || uid == UID_DEF_FILE
    }

    fun getExpiredTime() : Long {
        // Adds 60 s × 1000 ms × 60 min × 24 h × 60, that is 5,184,000,000 ms or 60 days, to
        // lastTime.
        return lastTime + 60 * 1000L * 60 * 24 * 60
    }
}
