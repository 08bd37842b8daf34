package app.util

import android.graphics.Bitmap

object FormatResolver {

    /**
     * A given format is kept; without one, a bitmap with alpha is compressed as PNG so its
     * transparency survives, any other as JPEG.
     */
    fun resolveFormat(bitmap: Bitmap, format: Bitmap.CompressFormat?): Bitmap.CompressFormat {
        return format ?: if (bitmap.hasAlpha()) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
    }
}
