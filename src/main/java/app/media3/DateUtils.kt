/*
 * Formats and parses time values with java.text date formats, and hands string formatting and
 * today checks to TimeUtils. Each call builds a fresh SimpleDateFormat instead of sharing one. The
 * two zone converters render a timestamp as wall-clock text in one zone and reparse that text in
 * the other, falling back to the input when parsing fails.
 */
package app.media3

import android.os.Build
import com.blankj.utilcode.util.TimeUtils
import java.text.DateFormat
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {
    private fun newSimpleDateFormat(pattern: String, locale: Locale) = SimpleDateFormat(pattern, locale)

    /**
     * From API 24 the locale for formatting is read; older releases only have the single default
     * locale.
     */
    private val defaultLocale: Locale
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Locale.getDefault(
            Locale.Category.FORMAT
        ) else @Suppress("DEPRECATION")Locale.getDefault()

    /**
     * 格式化时间
     * @param totalSeconds 时长（秒）
     * */
    fun formatDuration(totalSeconds: Long): String {
        // Example: 3725 seconds gives 62 minutes and 5 seconds, which is past an hour, so the
        // result is 1:02:05; 125 seconds gives 2:05.
        val minutes = (totalSeconds / 60).toInt()
        val seconds = (totalSeconds % 60).toInt()
        return if (minutes >= 60) {
            val hours = minutes / 60
            val remainingMinutes = minutes - hours * 60
            String.format("%d:%02d:%02d", *arrayOf(hours, remainingMinutes, seconds))
        } else String.format("%d:%02d", *arrayOf(minutes, seconds))
    }

    /**
     * 格式化日期时间
     * @param millis 时间戳，默认当前时间
     * @param format 日期时间格式
     * */
    fun formatMillis(millis: Long= System.currentTimeMillis(), format: String= "yyyyMMdd"): String {
        return formatMillisWithLocale(millis, format, Locale.ENGLISH)
    }

    fun isYesterday(millis: Long): Boolean {
        val oneDayTime = 24 * 60 * 60 * 1000L // 1天时间
        // A time from yesterday lands on today once one day is added, so the check reuses the
        // today test.
        return TimeUtils.isToday(millis + oneDayTime)
    }

    fun localToUtcMillis(millis: Long): Long {
        val date: Date = Date(millis)
        val format: DateFormat = SimpleDateFormat("yyyy:MM:dd HH:mm:ss")
        format.setTimeZone(TimeZone.getDefault())
        // The default-zone wall-clock text is read as if it were UTC, so the result moves by the
        // zone offset: in UTC+8 it grows by eight hours.
        return parseUtcMillis(format.format(date)!!, "yyyy:MM:dd HH:mm:ss", millis)
    }

    fun formatMillisWithLocale(millis: Long, format: String, locale: Locale= defaultLocale): String {
        val style = newSimpleDateFormat(format, locale)
        return TimeUtils.millis2String(millis, style)
    }

    /**
     * 解析为本地-时间戳（毫秒）
     * @param dateTimeString
     * @param format DateFormat：yyyy:MM:dd HH:mm:ss
     * @param millis 解析失败时返回的时间戳（毫秒）
     * */
    fun parseLocalMillis(dateTimeString: String, format: String, millis: Long): Long {
        val format1: DateFormat = SimpleDateFormat(format)
        format1.setTimeZone(TimeZone.getDefault())
        val pos = ParsePosition(0)
        try {
            // The ParsePosition overload returns null instead of throwing ParseException, so a bad
            // string falls through to the fallback value.
            val date = format1.parse(dateTimeString, pos)
            if (date != null) {
                return date.getTime()
            }
        } catch (e: IllegalArgumentException) {
        }
        return millis
    }

    /**
     * 解析为UTC-时间戳（毫秒）
     * @param dateTimeString
     * @param format DateFormat：yyyy:MM:dd HH:mm:ss
     * @param millis 解析失败时返回的时间戳（毫秒）
     * */
    fun parseUtcMillis(dateTimeString: String, format: String, millis: Long): Long {
        val format1: DateFormat = SimpleDateFormat(format)
        format1.setTimeZone(TimeZone.getTimeZone("UTC"))
        val pos = ParsePosition(0)
        try {
            val date = format1.parse(dateTimeString, pos)
            if (date != null) {
                return date.getTime()
            }
        } catch (e: IllegalArgumentException) {
        }
        return millis
    }

    fun utcToLocalMillis(utcMilliseconds: Long): Long {
        val date: Date = Date(utcMilliseconds)
        val format: DateFormat = SimpleDateFormat("yyyy:MM:dd HH:mm:ss")
        format.setTimeZone(TimeZone.getTimeZone("UTC"))
        // Reverse of localToUtcMillis: the UTC text is reread in the default zone, so in UTC+8 the
        // value shrinks by eight hours.
        return parseLocalMillis(format.format(date), "yyyy:MM:dd HH:mm:ss", utcMilliseconds)
    }
}
