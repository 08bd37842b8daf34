/*
 * Writes a SkinPrefab field by field into a Parcel for kotlinx.parcelize, and rebuilds it by
 * reading the same eight values back in the same order.
 */
package app.parcel

import android.os.Parcel
import app.skin.SkinPrefab
import kotlinx.parcelize.Parceler

object ItemDetailParceler : Parceler<SkinPrefab> {
    /**
     * Parcel data has no field names, so this order must match create exactly; a field added here
     * must be read at the same spot there.
     */
    override fun SkinPrefab.write(parcel: Parcel, flags: Int) {
        parcel.writeString(this.skinId)
        parcel.writeInt(this.type)
        parcel.writeString(this.srcPicName)
        parcel.writeString(this.boardColor)
        parcel.writeInt(this.boardStyle)
        parcel.writeString(this.backgroundColor)
        parcel.writeInt(this.backgroundStyle)
        parcel.writeLong(this.lastTime)
    }

    override fun create(parcel: Parcel): SkinPrefab {
        return SkinPrefab().apply {
            // A null string read back becomes "", so every string field of the rebuilt object is
            // non-null.
            this.skinId = parcel.readString() ?: ""
            this.type = parcel.readInt()
            this.srcPicName = parcel.readString() ?: ""
            this.boardColor = parcel.readString() ?: ""
            this.boardStyle = parcel.readInt()
            this.backgroundColor = parcel.readString() ?: ""
            this.backgroundStyle = parcel.readInt()
            this.lastTime = parcel.readLong()
        }
    }
}
