/*
 * Builds each pager page as a PhotoFragment for the media at that position of the inherited medias
 * list.
 */
package app.gallery.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.photo.PhotoFragment
import com.alvato.vault.modules.ghost.GMedia

class MediaPagerAdapter2(activity: FragmentActivity) : MediaPagerAdapter(activity) {

    override fun createFragment(position: Int): Fragment {
        return PhotoFragment.newInstance(medias[position])
    }

}
