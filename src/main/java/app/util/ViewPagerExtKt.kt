package app.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2

// Fragments hosted by ViewPager2 are tagged "f" followed by their item id.
fun ViewPager2.currentFragment(fragmentManager: FragmentManager): Fragment? {
    // Null when there is no adapter or the fragment for the current item is not yet added.
    return this.adapter?.let { adapter ->
        fragmentManager.findFragmentByTag("f${adapter.getItemId(currentItem)}")
    }
}
