/*
 * Small numeric helpers: the polar offset of a point, default substitution, thirteen-digit
 * timestamp normalising, and index wrapping.
 */
package app.media3

import android.graphics.PointF
import kotlin.math.cos
import kotlin.math.sin

object MathUtils {

    /**
     * Writes into result the point that lies distance away from pt at angle degrees from the
     * positive x axis. With y growing downward on screen, 90 moves down: (0,0), 10, 90 gives about
     * (0,10).
     */
    fun computeOffsetPoint(pt: PointF, distance: Float, angle: Float, result: PointF) {
        val cosA = cos(Math.toRadians(angle.toDouble())).toFloat() * distance
        val sinA = sin(Math.toRadians(angle.toDouble())).toFloat() * distance
        result.set(pt.x + cosA, pt.y + sinA)
    }

    fun defaultIfNonPositive(value: Long, default: Long): Long {
        return if (value > 0L) value else default
    }

    // Pads with zeros or truncates so the value has exactly 13 digits.
    fun toThirteenDigitTimestamp(ts: Long): Long {
        // The ten digits 1234567890 gain three zeros to become 1234567890000, and a sixteen-digit
        // value keeps its first thirteen digits. A negative value's minus sign counts toward the
        // length.
        val str = "$ts"
        val len = str.length
        return when {
            len == 13 -> ts
            len < 13 -> {
                var result = "$ts"
                for (i in 0 until 13 - len) {
                    result += "0"
                }
                result.toLong()
            }
            else -> {
                val trimmed = "$ts".substring(0, 13)
                trimmed.toLong()
            }
        }
    }

    /**
     * Returns current + 1, or defaultIdx once that passes maxCount, so maxCount itself is
     * reachable: with current 4, default 0 and max 5 it gives 5, then 0.
     */
    fun nextIndexWrapped(current: Int, defaultIdx: Int, maxCount: Int): Int {
        val next = current + 1
        return if (next > maxCount) defaultIdx else next
    }
}
