/*
 * Flattens an SMedia into a Parcel as 27 values, and create rebuilds it by reading them back in
 * the identical order into a fresh SMedia. Parcel values carry no names or types, so write and
 * create are tied by position only: the nth write must pair with the nth read of the same type.
 */
package app.parcel

import android.os.Parcel
import com.alvato.vault.modules.kernel.SMedia
import kotlinx.parcelize.Parceler

object SMediaParceler : Parceler<SMedia> {
    override fun SMedia.write(parcel: Parcel, flags: Int) {
        parcel.writeString(this.uid)
        parcel.writeString(this.cloudId)
        parcel.writeString(this.albumId)
        parcel.writeString(this.mimeType)
        parcel.writeString(this.name)
        parcel.writeInt(this.orientation)
        parcel.writeInt(this.width)
        parcel.writeInt(this.height)
        // Longs, ints and the float must keep their exact types on both sides; reading an int
        // where a long was written shifts every later field.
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
        parcel.writeInt(this.delState)
        parcel.writeInt(this.synState)
        parcel.writeInt(this.bkpState)
        parcel.writeInt(this.fitState)
        parcel.writeString(this.targetPath)
        parcel.writeFloat(this.aptProgress)
        parcel.writeInt(this.aptState)
        parcel.writeLong(this.aptLength)
        parcel.writeInt(this.aptIndex)
    }

    override fun create(parcel: Parcel): SMedia {
        return SMedia().apply {
            // Each string read falls back to "" when null was written, so the rebuilt item has no
            // null strings even if the source had some.
            uid = parcel.readString() ?: ""
            cloudId = parcel.readString() ?: ""
            albumId = parcel.readString() ?: ""
            mimeType = parcel.readString() ?: ""
            name = parcel.readString() ?: ""
            orientation = parcel.readInt()
            width = parcel.readInt()
            height = parcel.readInt()
            duration = parcel.readLong()
            dateToken = parcel.readLong()
            attrArtist = parcel.readString() ?: ""
            attrAlbum = parcel.readString() ?: ""
            srcPath = parcel.readString() ?: ""
            srcMd5 = parcel.readString() ?: ""
            srcSize = parcel.readLong()
            fileSize = parcel.readLong()
            lastTime = parcel.readLong()
            sortId = parcel.readString() ?: ""
            delState = parcel.readInt()
            synState = parcel.readInt()
            bkpState = parcel.readInt()
            fitState = parcel.readInt()
            targetPath = parcel.readString() ?: ""
            // Example: aptProgress is the 24th value written and the 24th value read. Removing an
            // earlier field on only one side would make this read consume the wrong bytes.
            aptProgress = parcel.readFloat()
            aptState = parcel.readInt()
            aptLength = parcel.readLong()
            aptIndex = parcel.readInt()
        }
    }
}
