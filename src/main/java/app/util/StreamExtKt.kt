/*
 * Byte-level reading and skipping helpers for buffered streams and random-access files, plus quiet
 * closing. Reads and skips loop until the requested amount is reached or the source stops
 * yielding, and they return the amount actually handled.
 */
package app.util

import java.io.BufferedInputStream
import java.io.Closeable
import java.io.IOException
import java.io.RandomAccessFile

@Throws(IOException::class)
internal fun BufferedInputStream.readFully(buf: ByteArray, offset: Int, len: Int): Int {
    var read = 0
    var totalRead = 0
    var currentOffset = offset
    var remaining = len
    // The loop stops at end of stream or on a zero-length read. With len 10 and reads of 4 then 6,
    // totalRead is 10; if the stream ends after 4 bytes, 4 is returned.
    while (this.read(buf, currentOffset, remaining).also { read = it } > 0) {
        totalRead += read
        currentOffset += read
        if (totalRead < len) {
            remaining = len - totalRead
        } else {
            break
        }
    }
    return totalRead
}

@Throws(IOException::class)
internal fun BufferedInputStream.readLineBytes(): ByteArray {
    val result = ArrayList<Byte>()
    var c: Int
    // Reading stops at '\r' or at end of stream. The '\r' is consumed but not returned, and a
    // following '\n' starts the next line, so "ab\r\ncd" gives "ab" and then "\ncd".
    while (read().also { c = it } != '\r'.code && c != -1) {
        result.add(c.toByte())
    }
    return result.toByteArray()
}

@Throws(IOException::class)
internal fun RandomAccessFile.readRandomAccessLine(): ByteArray {
    val result = ArrayList<Byte>()
    var c: Int
    while (read().also { c = it } != '\r'.code && c != -1) {
        result.add(c.toByte())
    }
    return result.toByteArray()
}

internal fun RandomAccessFile.skipFileBytes(size: Int): Int {
    var totalSkipped = 0
    var remaining = size
    while (true) {
        val result = try {
            this.skipBytes(remaining)
        } catch (ignored: IOException) {
            -1
        }
        // A zero or negative skip, or an IOException mapped to -1, ends the loop, so the result
        // can be less than size.
        if (result <= 0) {
            break
        }
        totalSkipped += result
        remaining -= result
        if (remaining <= 0) {
            break
        }
    }
    return totalSkipped
}

internal fun BufferedInputStream.skipStreamBytes(size: Long): Long {
    var totalSkipped = 0L
    var remaining = size
    while (true) {
        val result = try {
            this.skip(remaining)
        } catch (ignored: IOException) {
            -1L
        }
        if (result <= 0L) {
            break
        }
        totalSkipped += result
        remaining -= result
        if (remaining <= 0L) {
            break
        }
    }
    return totalSkipped
}

/**
 * Close failures are printed and swallowed, so a finally block goes on to close the next stream.
 */
internal fun Closeable?.closeQuietly() {
    try {
        // Only IOException is caught; other exceptions still propagate.
        this?.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }
}
