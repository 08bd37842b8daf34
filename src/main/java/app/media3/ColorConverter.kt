/*
 * Mixes RGB colours by converting both to CMYK, interpolating the four components and converting
 * back to an opaque RGB int. The alpha bits of the inputs are ignored throughout.
 */
package app.media3

object ColorConverter {

    /** RGB → CMYK */
    fun rgbToCmyk(color: Int): FloatArray {
        val r = ((color shr 16) and 0xFF) / 255f
        val g = ((color shr 8) and 0xFF) / 255f
        val b = (color and 0xFF) / 255f

        val k = minOf(1f - r, 1f - g, 1f - b)
        val c: Float
        val m: Float
        val y: Float

        // Pure black has k = 1 and would divide by zero, so c, m and y are set to 1 instead.
        // Example: 0xFF8000 gives r=1, g≈0.502, b=0, so k=0 and CMYK is about (0, 0.498, 1, 0).
        if (k == 1f) {
            c = 1f; m = 1f; y = 1f
        } else {
            val factor = 1f - k
            c = (1f - r - k) / factor
            m = (1f - g - k) / factor
            y = (1f - b - k) / factor
        }

        return floatArrayOf(c, m, y, k)
    }

    /** 两种颜色在 CMYK 空间中混合 */
    fun blendColors(color1: Int, color2: Int, ratio: Float): Int {
        val cmyk1 = rgbToCmyk(color1)
        val cmyk2 = rgbToCmyk(color2)

        val blended = FloatArray(4) { i ->
            val v = cmyk1[i] * (1 - ratio) + cmyk2[i] * ratio
            minOf(1f, v)
        }

        // A ratio of 0 gives color1's round trip and 1 gives color2's. The alpha byte is always
        // forced to 0xFF.
        return 0xFF000000.toInt() + (cmykToRgb(blended) and 0xFFFFFF)
    }

    /** CMYK → RGB */
    fun cmykToRgb(cmyk: FloatArray): Int {
        val c = cmyk[0]
        val m = cmyk[1]
        val y = cmyk[2]
        val k = cmyk[3]

        // Each channel is truncated by toInt, not rounded, so 127.9 becomes 127.
        val r = 255 * (1 - minOf(1f, c * (1 - k) + k))
        val g = 255 * (1 - minOf(1f, m * (1 - k) + k))
        val b = 255 * (1 - minOf(1f, y * (1 - k) + k))

        return ((r.toInt() and 0xFF) shl 16) + ((g.toInt() and 0xFF) shl 8) + (b.toInt() and 0xFF)
    }
}
