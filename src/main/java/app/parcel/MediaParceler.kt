/*
 * Converts a GMedia to and from an Android Parcel for Kotlin Parcelize. create reads its string,
 * int, long and float fields in the same fixed order and types that write produces. The two lists
 * must stay in step, since a Parcel carries no field names and every value is found by its
 * position alone.
 */
package app.parcel

import android.os.Parcel
import com.alvato.vault.modules.ghost.GMedia
import kotlinx.parcelize.Parceler

object MediaParceler : Parceler<GMedia> {

    override fun create(parcel: Parcel): GMedia {
        return GMedia().apply {
            // Each readString falls back to an empty string, so a null written for any string
            // field comes back as "".
            this.uid = parcel.readString() ?: ""
            this.albumId = parcel.readString() ?: ""
            this.mimeType = parcel.readString() ?: ""
            this.name = parcel.readString() ?: ""
            this.orientation = parcel.readInt()
            this.width = parcel.readInt()
            this.height = parcel.readInt()
            this.duration = parcel.readLong()
            this.dateToken = parcel.readLong()
            this.attrArtist = parcel.readString() ?: ""
            this.attrAlbum = parcel.readString() ?: ""
            this.srcPath = parcel.readString() ?: ""
            this.srcMd5 = parcel.readString() ?: ""
            this.srcSize = parcel.readLong()
            this.fileSize = parcel.readLong()
            this.lastTime = parcel.readLong()
            this.sortId = parcel.readString() ?: ""
            this.targetPath = parcel.readString() ?: ""
            // aptProgress is the only float in the layout. It must stay paired with writeFloat,
            // because reading it with another type would shift the position of aptState and
            // aptLength.
            this.aptProgress = parcel.readFloat()
            this.aptState = parcel.readInt()
            this.aptLength = parcel.readLong()
        }
    }

    override fun GMedia.write(parcel: Parcel, flags: Int) {
        parcel.writeString(this.uid)
        parcel.writeString(this.albumId)
        parcel.writeString(this.mimeType)
        parcel.writeString(this.name)
        parcel.writeInt(this.orientation)
        parcel.writeInt(this.width)
        parcel.writeInt(this.height)
        parcel.writeLong(this.duration)
        parcel.writeLong(this.dateToken)
        parcel.writeString(this.attrArtist)
        parcel.writeString(this.attrAlbum)
        parcel.writeString(this.srcPath)
        parcel.writeString(this.srcMd5)
        parcel.writeLong(this.srcSize)
        parcel.writeLong(this.fileSize)
        parcel.writeLong(this.lastTime)
        parcel.writeString(this.sortId)
        parcel.writeString(this.targetPath)
        parcel.writeFloat(this.aptProgress)
        parcel.writeInt(this.aptState)
        parcel.writeLong(this.aptLength)
    }
}
