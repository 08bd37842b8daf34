/*
 * Supplies the pager with one ImagePreviewFragment per page, built from the media item at that
 * position in getMedias().
 */
package app.gallery

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.ui.photo.ImagePreviewFragment

class MediaPagerAdapter3(activity: FragmentActivity) : MediaPagerAdapter2(activity) {
    
    override fun createFragment(position: Int): Fragment {
        val media = getMedias()[position]
        
        return ImagePreviewFragment.newInstance(media)
    }
}
