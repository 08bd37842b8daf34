package app.util

import android.graphics.PorterDuff
import android.widget.ImageView

internal fun ImageView.setColorFilterOrClear(color: Int) {
    // -1 removes the filter instead of tinting
    if (color == -1) {
        this.clearColorFilter()
    } else {
        // SRC_ATOP tints only drawn pixels and keeps the image's alpha.
        this.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
}
