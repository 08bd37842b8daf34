/*
 * Plays a timing waveform once, because repeat index -1 means no repeat, and ignores any thrown
 * error.
 */
package app.util

import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

internal fun Vibrator.vibrateCompat(timings: LongArray) {
    try {
        // VibrationEffect exists from API 26; older devices use the long-array overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrate(VibrationEffect.createWaveform(timings, -1))
        } else {
            vibrate(timings, -1)
        }
    } catch (ignored: Throwable) {}
}
