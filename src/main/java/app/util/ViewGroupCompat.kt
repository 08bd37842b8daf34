package app.util

import android.os.Build
import android.view.ViewGroup
import androidx.core.view.ViewCompat

/**
 * The one member of androidx ViewGroupCompat (core 1.16.0) the inset helpers call; the build's core is older.
 * From API 30 the platform already dispatches insets to every child; below it, the root hands the insets it
 * gets to each child, so siblings still see them when one child's listener consumes them.
 */
object ViewGroupCompat {
    fun installCompatInsetsDispatch(root: ViewGroup) {
        if (Build.VERSION.SDK_INT >= 30) return
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
            val group = view as ViewGroup
            for (i in 0 until group.childCount) ViewCompat.dispatchApplyWindowInsets(group.getChildAt(i), insets)
            insets
        }
    }
}
