/*
 * Converts a GAlbum to and from an Android Parcel one field at a time, for use by Kotlin
 * Parcelize. create reads the values in exactly the order and types that write emits them, so the
 * two methods must change together. A field added, removed or reordered in only one of them shifts
 * every later read.
 */
package app.parcel

import android.os.Parcel
import com.alvato.vault.modules.ghost.GAlbum
import kotlinx.parcelize.Parceler

object AlbumParceler : Parceler<GAlbum> {

    override fun create(parcel: Parcel): GAlbum {
        return GAlbum().apply {
            // A null string in the parcel becomes an empty string, so fields read back are never
            // null.
            this.uid = parcel.readString() ?: ""
            this.name = parcel.readString() ?: ""
            this.type = parcel.readInt()
            this.style = parcel.readInt()
            this.mode = parcel.readInt()
            this.password = parcel.readString() ?: ""
            this.hotMediaId = parcel.readString() ?: ""
            this.lastTime = parcel.readLong()
            this.sortId = parcel.readString() ?: ""
            this.mediaCount = parcel.readInt()
            this.mediaBytes = parcel.readLong()
        }
    }

    override fun GAlbum.write(parcel: Parcel, flags: Int) {
        parcel.writeString(this.uid)
        parcel.writeString(this.name)
        parcel.writeInt(this.type)
        parcel.writeInt(this.style)
        parcel.writeInt(this.mode)
        parcel.writeString(this.password)
        parcel.writeString(this.hotMediaId)
        parcel.writeLong(this.lastTime)
        parcel.writeString(this.sortId)
        parcel.writeInt(this.mediaCount)
        parcel.writeLong(this.mediaBytes)
    }

}
