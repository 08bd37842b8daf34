/*
 * Converts a BreakinItem to and from an Android Parcel. create reads its three strings, one long
 * and one int in the same order that write emits them.
 */
package app.parcel

import android.os.Parcel
import app.breakin.BreakinItem
import kotlinx.parcelize.Parceler

object RecordParceler : Parceler<BreakinItem> {

    override fun create(parcel: Parcel): BreakinItem {
        return BreakinItem().apply {
            this.uid = parcel.readString() ?: ""
            this.password = parcel.readString() ?: ""
            this.pkg = parcel.readString() ?: ""
            this.lastTime = parcel.readLong()
            this.state = parcel.readInt()
        }
    }

    override fun BreakinItem.write(parcel: Parcel, flags: Int) {
        parcel.writeString(this.uid)
        parcel.writeString(this.password)
        parcel.writeString(this.pkg)
        parcel.writeLong(this.lastTime)
        parcel.writeInt(this.state)
    }
}
