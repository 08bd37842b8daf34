/*
 * Converts, measures, rotates and stores Android bitmaps: drawables become bitmaps, bitmaps become
 * compressed bytes or files, and image files are probed for size and EXIF rotation without
 * decoding their pixels. readExifRotation passes its result to exifToDegrees, and that angle is
 * what rotateBitmap takes, so a caller can read a file's orientation and then turn the decoded
 * bitmap upright. Most methods catch failures and return an empty array, a zero size, null or
 * nothing. saveBitmap instead removes its partial file and rethrows.
 */
package app.media3

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PixelFormat
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Size
import androidx.exifinterface.media.ExifInterface
import app.util.FormatResolver
import app.util.closeQuietly
import app.util.ensureParentDirs
import com.blankj.utilcode.util.ImageUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object BitmapUtils {
    
    /**
     * Bitmap 转字节数组
     * 
     * @param recycle 压缩完成后是否回收 Bitmap，默认 false
     */
    fun compressToBytes(
        bitmap: Bitmap,
        format: Bitmap.CompressFormat? = null,
        quality: Int = 100,
        recycle: Boolean = false
    ): ByteArray {
        // Any failure, from format resolution to compression, is caught and turned into an empty
        // array, so callers must treat a zero length as failure. The bitmap is recycled only after
        // compress returns, so on an exception it stays usable.
        val result = try {
            ByteArrayOutputStream().use { out ->
                val targetFormat = FormatResolver.resolveFormat(bitmap, format)
                bitmap.compress(targetFormat, quality, out)
                val bytes = out.toByteArray()
                // 如果指定了回收标志，则回收 Bitmap
                if (recycle) {
                    bitmap.recycle()
                }
                bytes
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            ByteArray(0)
        }
        
        return result
    }

    @JvmStatic
    fun toBitmap(drawable: Drawable): Bitmap {
        // A BitmapDrawable hands back its own bitmap without copying, so the result is shared with
        // the drawable. One whose bitmap is null falls through to the generic drawing path below.
        if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            if (bitmap != null) {
                return bitmap
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && drawable is AdaptiveIconDrawable) {
            // Adaptive icons are drawn at their intrinsic size into an ARGB_8888 bitmap, so
            // transparent areas are kept.
            val drWidth: Int = drawable.intrinsicWidth
            val drHeight: Int = drawable.intrinsicHeight
            val bitmap = Bitmap.createBitmap(drWidth, drHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, drWidth, drHeight)
            drawable.draw(canvas)
            return bitmap
        }

        // Drawables without a positive intrinsic size, such as those reporting -1, are rendered
        // into a 1x1 bitmap. Opaque drawables use RGB_565 at 2 bytes per pixel instead of 4, so a
        // 100x100 opaque drawable takes 20,000 bytes rather than 40,000.
        val bitmap: Bitmap = if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
            Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
            )
        } else {
            Bitmap.createBitmap(
                1,
                1,
                if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
            )
        }
        val canvas = Canvas(bitmap)
        // Bounds are set to the canvas size so the drawable fills the whole bitmap, including the
        // 1x1 fallback.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    fun createVideoThumbnail(path: String, width: Int, height: Int): Bitmap? {
        return try {
            // On API 29 and later the file-based call scales toward the requested size. Older
            // devices use the path-based call, which ignores width and height and returns the
            // full-screen thumbnail kind. Any thrown error, such as an unreadable file, gives
            // null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val file = File(path)
                ThumbnailUtils.createVideoThumbnail(
                    file,
                    Size(width, height),
                    null
                )
            } else {
                ThumbnailUtils.createVideoThumbnail(
                    path,
                    MediaStore.Images.Thumbnails.FULL_SCREEN_KIND
                )
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    /**
     * EXIF Orientation 转旋转角度
     */
    fun exifToDegrees(orientation: Int): Int {
        // Only the three pure rotation tags map to an angle. Every other value, including flipped
        // or transposed orientations and unknown numbers, gives 0.
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }

    /**
     * 从 InputStream 中获取图片尺寸（不需要像素数据，节省内存）
     * 
     * @param stream 输入流，closeStream 为 true 时方法内部会关闭此流
     */
    fun getImageSizeFromStream(stream: InputStream?, closeStream: Boolean = true): Dimensions {
        return try {
            val options = BitmapFactory.Options()
            // With inJustDecodeBounds set, decodeStream reads only the header and fills outWidth
            // and outHeight without allocating pixels. If the data is not a decodable image, those
            // fields come back as -1. Only a thrown error yields Dimensions(0, 0).
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(stream, null, options)
            Dimensions(
                options.outWidth,
                options.outHeight
            )
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            Dimensions(0, 0)
        } finally {
            // The stream is closed whether or not decoding succeeded, unless the caller passed
            // closeStream = false to keep reading it.
            if (closeStream) {
                stream?.closeQuietly()
            }
        }
    }

    /**
     * 从文件中获取图片尺寸（不需要像素数据，节省内存）
     */
    fun getImageSizeFromPath(path: String): Dimensions {
        // Uses the same bounds-only decode as getImageSizeFromStream, but reads the file by path,
        // so there is nothing to close. Only Exception is caught here, so an Error propagates,
        // unlike in the stream version.
        try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            return Dimensions(options.outWidth, options.outHeight)
        } catch (e: Exception) {
            return Dimensions(0, 0)
        }
    }

    /**
     * 从图片文件的 EXIF 信息读取旋转角度
     */
    fun readExifRotation(path: String): Int {
        val orientation = try {
            ExifInterface(path).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
        } catch (throwable: Throwable) {
            // If the file cannot be opened or parsed, orientation falls back to 0, which
            // exifToDegrees maps to 0 degrees. A file without the tag reads as ORIENTATION_NORMAL,
            // which also gives 0. Example: ORIENTATION_ROTATE_90 returns 90.
            0
        }
        return exifToDegrees(orientation)
    }

    /**
     * 旋转位图
     * 
     * @param recycle 旋转完成后是否回收原始 Bitmap
     */
    @JvmStatic
    fun rotateBitmap(bitmap: Bitmap?, degrees: Int, recycle: Boolean): Bitmap? {
        // A zero angle or a null input returns the input object itself, and recycle is ignored.
        if (degrees == 0 || bitmap == null) return bitmap

        val matrix = Matrix()
        // The rotation pivots on the centre, and createBitmap fits the rotated bounds, so a
        // 400x300 bitmap turned 90 degrees comes back 300x400. The true flag smooths pixels for
        // angles that are not multiples of 90.
        matrix.setRotate(degrees.toFloat(), bitmap.width * 0.5f, bitmap.height * 0.5f)
        return try {
            // The source is recycled only after the new bitmap exists. On any failure, such as
            // running out of memory, null is returned and the source is left intact.
            val result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            // 如果指定了回收标志，则回收原始 Bitmap
            if (recycle) {
                bitmap.recycle()
            }
            result
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    /**
     * 保存 bitmap 到文件
     */
    @JvmStatic
    fun saveBitmap(
        savePath: String,
        bitmap: Bitmap,
        quality: Int = 100,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
    ) {
        var file: File? = null
        var outStream: FileOutputStream? = null
        try {
            // Parent directories are created first, so a path into a new folder works. If anything
            // throws, the partly written file is deleted and the exception rethrown, so a failed
            // save leaves no truncated image. The stream is closed in every case.
            file = File(savePath)
            file.ensureParentDirs()
            outStream = FileOutputStream(file)
            bitmap.compress(format, quality, outStream)
            outStream.flush()
        } catch (e: Exception) {
            file?.delete()
            throw e
        } finally {
            outStream?.closeQuietly()
        }
    }

    /**
     * 保存到相册
     */
    fun saveToGallery(context: Context, bitmap: Bitmap) {
        try {
            // The file name is the current time in milliseconds, so two saves within the same
            // millisecond share a name.
            val fileName = "${System.currentTimeMillis()}.jpg"
            val uri = MediaStore.Images.Media.insertImage(
                context.contentResolver,
                bitmap,
                fileName,
                ""
            )
            // Only when MediaStore returns a null or empty URI is the JPEG written under
            // AppUtils.getPicturesDir(). The name is appended without a separator, so that
            // directory string must end with one. The file is then scanned so galleries list it.
            // All exceptions are printed and swallowed, so the caller gets no result either way.
            if (TextUtils.isEmpty(uri)) {
                val storagePath = AppUtils.getPicturesDir() + fileName
                val result = ImageUtils.save(bitmap, storagePath, Bitmap.CompressFormat.JPEG)
                if (result) {
                    MediaScanner.scanFile(context, storagePath)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
