/*
 * Serializes a StorageLocation as its three strings, fileName, uriString and label, and reads them
 * back in that order into a new object, turning any null into an empty string.
 */
package app.parcel

import android.os.Parcel
import app.skin.StorageLocation
import kotlinx.parcelize.Parceler

object ItemRefParceler : Parceler<StorageLocation> {
    override fun StorageLocation.write(parcel: Parcel, flags: Int) {
        parcel.writeString(this.fileName)
        parcel.writeString(this.uriString)
        parcel.writeString(this.label)
    }

    override fun create(parcel: Parcel): StorageLocation {
        return StorageLocation().apply {
            this.fileName = parcel.readString() ?: ""
            this.uriString = parcel.readString() ?: ""
            this.label = parcel.readString() ?: ""
        }
    }
}
