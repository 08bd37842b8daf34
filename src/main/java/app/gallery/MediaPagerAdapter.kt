/*
 * Supplies each pager page as a VideoPlayerFragment for the media at that position in getMedias();
 * the rest comes from MediaPagerAdapter2.
 */
package app.gallery

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.ui.photo.VideoPlayerFragment

class MediaPagerAdapter(activity: FragmentActivity) : MediaPagerAdapter2(activity) {

    override fun createFragment(position: Int): Fragment {
        return VideoPlayerFragment.newInstance(this.getMedias().get(position))
    }
}
