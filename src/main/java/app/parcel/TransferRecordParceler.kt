/*
 * Converts a Bookmark to and from a Parcel through its six fields, uid, webUrl, webName, mode,
 * lastTime and sortId, written and read in the same fixed order.
 */
package app.parcel

import android.os.Parcel
import app.download.Bookmark
import kotlinx.parcelize.Parceler

object TransferRecordParceler : Parceler<Bookmark> {
    override fun Bookmark.write(parcel: Parcel, flags: Int) {
        parcel.writeString(this.uid)
        parcel.writeString(this.webUrl)
        parcel.writeString(this.webName)
        parcel.writeInt(this.mode)
        parcel.writeLong(this.lastTime)
        parcel.writeString(this.sortId)
    }

    override fun create(parcel: Parcel): Bookmark {
        return Bookmark().apply {
            // Null strings come back as "", so create always yields non-null string fields.
            this.uid = parcel.readString() ?: ""
            this.webUrl = parcel.readString() ?: ""
            this.webName = parcel.readString() ?: ""
            this.mode = parcel.readInt()
            this.lastTime = parcel.readLong()
            this.sortId = parcel.readString() ?: ""
        }
    }
}
