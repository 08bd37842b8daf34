/*
 * Maps a repeat mode number to a localized label taken from the ExoPlayer UI strings or the app's
 * shuffle string.
 */
package app.player

import android.content.Context
import app.resources.StringIds
import com.google.android.exoplayer2.ui.R

object RepeatLabels {
    fun getRepeatModeLabel(context: Context, repeatMode: Int): String {
        // Values other than 0, 1 and 2 give an empty string.
        return when (repeatMode) {
            0 -> context.getString(R.string.exo_controls_repeat_all_description)
            2 -> context.getString(StringIds.shuffleDescription)
            1 -> context.getString(R.string.exo_controls_repeat_one_description)
            else -> ""
        }
    }
}
