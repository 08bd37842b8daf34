/*
 * Turns an image's EXIF date and sub-second time into a timestamp, using the caller's fallback
 * when parsing yields zero or less.
 */
package app.util

import androidx.exifinterface.media.ExifInterface
import app.media.MediaHelper

fun ExifInterface.getExifTimestamp(fallback: Long): Long {
    val dateTime = getAttribute(ExifInterface.TAG_DATETIME)
    val subSecTime = getAttribute(ExifInterface.TAG_SUBSEC_TIME)
    val exifTimeStamp = MediaHelper.parseExifDate(dateTime, subSecTime)
    return if (exifTimeStamp <= 0L) fallback else exifTimeStamp
}
