/*
 * Converts an SAlbum to and from an Android Parcel, in the same field-by-field way as the local
 * album parceler but with extra cloud fields. create must read every value in the order and type
 * that write emits it. Any mismatch misaligns all later fields rather than failing at once.
 */
package app.parcel

import android.os.Parcel
import com.alvato.vault.modules.kernel.SAlbum
import kotlinx.parcelize.Parceler

object CloudAlbumParceler : Parceler<SAlbum> {

    override fun create(parcel: Parcel): SAlbum {
        return SAlbum().apply {
            this.uid = parcel.readString() ?: ""
            // cloudId comes second, directly after uid, in both methods. Because of this, an
            // SAlbum parcel cannot be read as a GAlbum parcel or the reverse.
            this.cloudId = parcel.readString() ?: ""
            this.name = parcel.readString() ?: ""
            this.type = parcel.readInt()
            this.style = parcel.readInt()
            this.mode = parcel.readInt()
            this.password = parcel.readString() ?: ""
            this.hotMediaId = parcel.readString() ?: ""
            this.lastTime = parcel.readLong()
            this.sortId = parcel.readString() ?: ""
            // The three state ints are read in the same order, delState then synState then
            // fitState, in which write emits them.
            this.delState = parcel.readInt()
            this.synState = parcel.readInt()
            this.fitState = parcel.readInt()
            this.mediaCount = parcel.readInt()
            this.mediaBytes = parcel.readLong()
        }
    }

    override fun SAlbum.write(parcel: Parcel, flags: Int) {
        parcel.writeString(this.uid)
        parcel.writeString(this.cloudId)
        parcel.writeString(this.name)
        parcel.writeInt(this.type)
        parcel.writeInt(this.style)
        parcel.writeInt(this.mode)
        parcel.writeString(this.password)
        parcel.writeString(this.hotMediaId)
        parcel.writeLong(this.lastTime)
        parcel.writeString(this.sortId)
        parcel.writeInt(this.delState)
        parcel.writeInt(this.synState)
        parcel.writeInt(this.fitState)
        parcel.writeInt(this.mediaCount)
        parcel.writeLong(this.mediaBytes)
    }

}
