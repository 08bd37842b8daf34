/*
 * Feeds GMedia items to a ViewPager2 as fragments, using each item's uidHashCode as its stable id
 * so the adapter can tell which saved fragments still belong to the list after removals.
 * Subclasses create the page fragments.
 */
package app.gallery.adapters

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.util.isOutOfBounds
import com.alvato.vault.modules.ghost.GMedia

abstract class MediaPagerAdapter(
    private val activity: FragmentActivity
) : FragmentStateAdapter(activity) {
    var medias: MutableList<GMedia> = ArrayList()
        set(value) {
            field = value
            this.notifyDataSetChanged()
        }

    /**
     * FragmentStateAdapter asks this whether a kept fragment's id is still present, so it must
     * agree with getItemId; it scans medias linearly.
     */
    override fun containsItem(itemId: Long): Boolean {
        for (media in medias) {
            if (media.uidHashCode == itemId) {
                return true
            }
        }

        return false
    }

    override fun getItemCount(): Int {
        return medias.size
    }

    override fun getItemId(position: Int): Long {
        return medias[position].uidHashCode
    }

    /**
     * Returns null for any index outside medias instead of throwing.
     */
    fun getMedia(position: Int): GMedia? {
        if (medias.isOutOfBounds(position)) {
            return null
        }
        return medias[position]
    }


    //==========================================================================================
    fun isEmpty(): Boolean {
        return medias.isEmpty()
    }

    fun removeMedia(position: Int) {
        if (medias.isOutOfBounds(position)) {
            return
        }

        medias.removeAt(position)
        this.notifyItemRemoved(position)
        // Rebinds pages after the removed one so their positions are refreshed.
        this.notifyItemRangeChanged(position, this.itemCount)
    }
}
