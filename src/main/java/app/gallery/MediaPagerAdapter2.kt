/*
 * Serves one preview fragment per media to a ViewPager2, using each media's uidHashCode as the
 * stable item id. containsItem answers by scanning the current list; FragmentStateAdapter consults
 * it to decide which saved fragments still belong to an item. The list is exposed directly through
 * getMedias and replaced wholesale by setMedias.
 */
package app.gallery

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.ui.photo.BasePreviewFragment
import app.util.isOutOfBounds
import app.util.currentFragment
import com.alvato.vault.modules.kernel.SMedia

abstract class MediaPagerAdapter2(private val activity: FragmentActivity): FragmentStateAdapter(activity) {
    private var medias: MutableList<SMedia> = mutableListOf()
    private var forward = true

    override fun containsItem(itemId: Long): Boolean {
        medias.forEach {
            if (it.uidHashCode == itemId) {
                return true
            }
        }
        return false
    }
    override fun getItemCount(): Int = medias.size

    override fun getItemId(position: Int): Long = medias[position].uidHashCode

    fun getNextPosition(view: ViewPager2): Int {
        val currentItem = view.currentItem
        // Bounces between the ends: with 3 items, it goes from 0 to 1 and from 2 back to 1, and
        // from 1 it keeps the last direction.
        if (currentItem == 0) {
            forward = true
        } else if (currentItem >= itemCount - 1) {
            forward = false
        }

        return if (forward) currentItem + 1 else currentItem - 1
    }

    fun getCurrentFragment(view: ViewPager2): BasePreviewFragment? = view.currentFragment(activity.supportFragmentManager) as? BasePreviewFragment

    fun getMedia(position: Int): SMedia? {
        if (medias.isOutOfBounds(position)) {
            return null
        }

        return medias[position]
    }

    fun getMedias(): MutableList<SMedia> = this.medias

    val isEmpty: Boolean
        get() = medias.isEmpty()

    fun removeMedia(position: Int) {
        if (medias.isOutOfBounds(position)) {
            return
        }

        medias.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds the pages after the removed one, whose positions have shifted down by one.
        notifyItemRangeChanged(position, itemCount)
    }

    fun setMedias(value: MutableList<SMedia>) {
        // Keeps the caller's list itself, so later changes made through either reference are
        // shared.
        medias = value
        notifyDataSetChanged()
    }

}
