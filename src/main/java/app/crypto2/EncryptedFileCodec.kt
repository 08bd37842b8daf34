/*
 * Reads and writes an AES/CBC file layout: a header line, a plain text block, an encrypted byte
 * block, then the payload encrypted in separately padded chunks. The encrypt methods write that
 * prelude and then encrypt the source 1 MiB at a time. The decrypt methods parse the header line
 * with AesHeader, skip past both blocks and decrypt fixed-size chunks until the data ends, either
 * collecting them in memory or streaming them to a file. Other readers pull out only the text
 * block, only the byte block, or both. File-writing methods report through optional callbacks
 * using the STATE_ codes, and delete the output on failure or cancellation.
 */
package app.crypto2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.blankj.utilcode.util.EncryptUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import app.util.readFully
import app.util.readLineBytes
import app.util.readRandomAccessLine
import app.util.skipFileBytes
import app.util.skipStreamBytes
import org.json.JSONException
import org.json.JSONObject

/**
 * AES/CBC encrypted file format: a header line, a text block, an encrypted byte block,
 * then the encrypted data in chunks.
 */
object EncryptedFileCodec {

    private const val TRANSFORMATION = "AES/CBC/PKCS7Padding"

    // One encrypted chunk: 1 MiB of plain data plus 16 bytes of padding
    private const val DECRYPT_CHUNK_SIZE = 1048592
    /**
     * Plain bytes encrypted per chunk on the write side. Because this is a multiple of 16, PKCS7
     * padding turns each full chunk into exactly DECRYPT_CHUNK_SIZE bytes, so the read side can
     * split the payload on the same boundaries. Every chunk is encrypted independently with the
     * same key and IV.
     */
    private const val ENCRYPT_CHUNK_SIZE = 1048576

    /**
     * Codes passed to onError: cancelled through isCancelled, source file missing, or any read,
     * cipher or write failure.
     */
    private const val STATE_CANCELLED = 1
    private const val STATE_FILE_NOT_EXIST = 2
    private const val STATE_FAILED = 3

    /**
     * Decrypts the file at [srcPath] and decodes it as a bitmap.
     */
    @JvmStatic
    fun decryptToBitmap(key: ByteArray, iv: ByteArray, srcPath: String, options: BitmapFactory.Options?): Bitmap? {
        // Returns null without decoding when the file is missing or decryption fails;
        // BitmapFactory can also return null for bytes that are not an image.
        val buffer = decryptFileToBytes(key, iv, srcPath) ?: return null
        return BitmapFactory.decodeByteArray(buffer, 0, buffer.size, options)
    }

    /**
     * Decrypts the whole chunked payload into memory. A missing file gives null, and every
     * exception inside is caught and also turns into null.
     */
    @JvmStatic
    fun decryptFileToBytes(key: ByteArray, iv: ByteArray, srcPath: String): ByteArray? {
        val enFile = File(srcPath)
        if (!enFile.exists()) return null
        var inputStream: BufferedInputStream? = null
        var outputStream: ByteArrayOutputStream? = null
        return try {
            inputStream = BufferedInputStream(FileInputStream(enFile))
            outputStream = ByteArrayOutputStream()
            // The header line is read first and combinedLength bytes are then skipped, which
            // leaves the stream at the first encrypted chunk. The code takes totalLength as the
            // byte count before the chunks, so dataSize is the encrypted payload length.
            val headerLength = AesHeader(inputStream.readLineBytes())
            inputStream.skipStreamBytes(headerLength.combinedLength.toLong())
            val dataSize = enFile.length() - headerLength.totalLength
            val tmpByte = ByteArray(DECRYPT_CHUNK_SIZE)
            var processed = 0L
            while (processed < dataSize) {
                val remain = dataSize - processed
                // Example: a payload of 2,621,456 bytes is read as two chunks of 1,048,592 and a
                // last one of 524,304, matching how encryptFileWithText wrote it.
                val currentSize = if (remain >= DECRYPT_CHUNK_SIZE) DECRYPT_CHUNK_SIZE else remain.toInt()
                if (inputStream.read(tmpByte, 0, currentSize) == -1) {
                    break
                }
                processed += currentSize
                // A short last chunk is copied into an exact-size array because decryptAES works
                // on the whole array passed in; otherwise the unused tail of tmpByte would be fed
                // to the cipher.
                val plainBytes = if (currentSize < DECRYPT_CHUNK_SIZE) {
                    val trimmed = ByteArray(currentSize)
                    System.arraycopy(tmpByte, 0, trimmed, 0, currentSize)
                    EncryptUtils.decryptAES(trimmed, key, TRANSFORMATION, iv)
                } else {
                    EncryptUtils.decryptAES(tmpByte, key, TRANSFORMATION, iv)
                }
                outputStream.write(plainBytes)
            }
            outputStream.flush()
            outputStream.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            inputStream.closeQuietly()
            outputStream.closeQuietly()
        }
    }

    /**
     * Reads the "email" field from the header text of the file, or "" if unavailable.
     */
    @JvmStatic
    fun readEmail(srcPath: String): String {
        // Both a missing or unreadable header and JSON without an "email" field yield "".
        // getString throws JSONException when the key is absent, and that exception is caught
        // here.
        val header = this.readHeaderText(srcPath) ?: return ""
        return try {
            JSONObject(header).getString("email")
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }

    @Throws(IOException::class)
    private fun requireLength(length: Int, limit: Long) {
        // Rejects negative lengths and any length larger than the bytes that could remain in the
        // file. A corrupt header therefore fails with IOException before an array of that size is
        // allocated.
        if (length < 0 || length > limit) {
            throw IOException("Invalid block length: $length")
        }
    }

    @Throws(IOException::class)
    private fun InputStream.readBlock(length: Int): ByteArray {
        // Reads exactly length bytes or throws at end of stream. The output buffer starts at no
        // more than 1 MiB and the copy buffer at no more than 8 KiB, so a huge length from a
        // damaged header only costs memory as bytes actually arrive. A length of 0 returns an
        // empty array.
        if (length < 0) throw IOException("Invalid block length: $length")
        val out = ByteArrayOutputStream(minOf(length, ENCRYPT_CHUNK_SIZE))
        val buf = ByteArray(minOf(length, 8192))
        var remaining = length
        while (remaining > 0) {
            val n = read(buf, 0, minOf(buf.size, remaining))
            if (n == -1) throw IOException("Unexpected end of stream")
            out.write(buf, 0, n)
            remaining -= n
        }
        return out.toByteArray()
    }

    @Throws(IOException::class)
    private fun InputStream.readUpTo(buffer: ByteArray, length: Int): Int {
        // Keeps reading until length bytes are in buffer or the stream ends, because one read may
        // return fewer bytes. The result is below length only at end of stream, and 0 means
        // nothing was left.
        var total = 0
        while (total < length) {
            val n = read(buffer, total, length - total)
            if (n == -1) break
            total += n
        }
        return total
    }

    /**
     * Null receivers are ignored and close failures are only logged, so the finally blocks still
     * close the second stream when the first close fails.
     */
    private fun Closeable?.closeQuietly() {
        if (this != null) {
            try {
                close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Decrypts one whole array in a single call, without the chunk framing. Any Throwable, errors
     * included, becomes null.
     */
    fun decryptBytes(key: ByteArray, iv: ByteArray, bytes: ByteArray): ByteArray? {
        return try {
            EncryptUtils.decryptAES(bytes, key, TRANSFORMATION, iv)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    /**
     * Streams the decrypted payload to dstPath and calls onProgress after each chunk. Both
     * progress numbers count ciphertext: bytes consumed and the encrypted payload size. onComplete
     * fires only when the loop consumed the whole payload. Cancellation or an early end of stream
     * deletes the output and reports through onError instead.
     */
    fun decryptFileTo(key: ByteArray, iv: ByteArray, srcPath: String, dstPath: String,
                      onProgress: ((processed: Long, total: Long) -> Unit)? = null,
                      onComplete: (() -> Unit)? = null,
                      onError: ((state: Int) -> Unit)? = null,
                      isCancelled: (() -> Boolean)? = null
    ) {
        val enFile = File(srcPath)
        if (!enFile.exists()) {
            onError?.invoke(STATE_FILE_NOT_EXIST)
            return
        }
        val outFile = File(dstPath)
        FileUtils2.ensureParentDirectory(outFile)

        var inputStream: BufferedInputStream? = null
        var outputStream: BufferedOutputStream? = null
        try {
            inputStream = BufferedInputStream(FileInputStream(enFile))
            outputStream = BufferedOutputStream(FileOutputStream(outFile))

            val headerLength = AesHeader(inputStream.readLineBytes())
            inputStream.skipStreamBytes(headerLength.combinedLength.toLong())

            val dataSize = enFile.length() - headerLength.totalLength
            val tmpByte = ByteArray(DECRYPT_CHUNK_SIZE)
            var processed = 0L
            while (processed < dataSize) {
                // Cancellation is checked before each chunk, so a cancel request takes effect at
                // most one chunk later.
                if (isCancelled?.invoke() == true) {
                    outFile.delete()
                    onError?.invoke(STATE_CANCELLED)
                    break
                }
                val remain = dataSize - processed
                val currentSize = if (remain >= DECRYPT_CHUNK_SIZE) DECRYPT_CHUNK_SIZE else remain.toInt()
                if (inputStream.read(tmpByte, 0, currentSize) == -1) {
                    outFile.delete()
                    onError?.invoke(STATE_FAILED)
                    break
                }
                processed += currentSize

                val plainBytes = if (currentSize < DECRYPT_CHUNK_SIZE) {
                    val trimmed = ByteArray(currentSize)
                    System.arraycopy(tmpByte, 0, trimmed, 0, currentSize)
                    EncryptUtils.decryptAES(trimmed, key, TRANSFORMATION, iv)
                } else {
                    EncryptUtils.decryptAES(tmpByte, key, TRANSFORMATION, iv)
                }
                outputStream.write(plainBytes)
                onProgress?.invoke(processed, dataSize)
            }
            outputStream.flush()
            // After a cancel or an early end, processed stays below dataSize, so onComplete is not
            // called. For an empty payload the loop never runs and onComplete fires at once.
            if (processed >= dataSize) {
                onComplete?.invoke()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception thrown while reading, decrypting or writing removes the partial output
            // before the failure is reported.
            outFile.delete()
            onError?.invoke(STATE_FAILED)
        } finally {
            inputStream.closeQuietly()
            outputStream.closeQuietly()
        }
    }

    /**
     * Unlike the file variants, the chunk count does not come from a length. readUpTo fills full
     * 1,048,592-byte chunks until the stream ends, and the final partial read becomes the last
     * chunk. The caller's stream is closed through its wrapper in finally.
     */
    fun decryptStream(key: ByteArray, iv: ByteArray, input: InputStream): ByteArray? {
        val inputStream = BufferedInputStream(input)
        val outputStream = ByteArrayOutputStream()
        return try {
            val headerLength = AesHeader(inputStream.readLineBytes())
            val infoSize = headerLength.totalLength
            inputStream.skipStreamBytes(headerLength.combinedLength.toLong())
            val tmpByte = ByteArray(DECRYPT_CHUNK_SIZE)
            var processed = 0L
            while (true) {
                val currentSize = inputStream.readUpTo(tmpByte, DECRYPT_CHUNK_SIZE)
                if (currentSize <= 0) {
                    break
                }
                processed += currentSize
                val plainBytes = if (currentSize < DECRYPT_CHUNK_SIZE) {
                    val trimmed = ByteArray(currentSize)
                    System.arraycopy(tmpByte, 0, trimmed, 0, currentSize)
                    EncryptUtils.decryptAES(trimmed, key, TRANSFORMATION, iv)
                } else {
                    EncryptUtils.decryptAES(tmpByte, key, TRANSFORMATION, iv)
                }
                outputStream.write(plainBytes)
            }
            outputStream.flush()
            outputStream.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            inputStream.closeQuietly()
            outputStream.closeQuietly()
        }
    }

    /**
     * The input is Base64 text of the ciphertext, and the decrypted bytes are decoded as UTF-8 by
     * Kotlin's String constructor.
     */
    fun decryptBase64Text(key: ByteArray, iv: ByteArray, data: String): String? {
        return try {
            val v = EncryptUtils.decryptBase64AES(data.toByteArray(), key, TRANSFORMATION, iv) ?: return null
            String(v)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    // ================= 加密写文件（公共封装）
    fun encryptFileWithText(key: ByteArray, iv: ByteArray,
                            srcPath: String, dstPath: String,
                            textData: String, byteData: ByteArray,
                            onProgress: ((Long, Long) -> Unit)?,
                            onComplete: (() -> Unit)?,
                            onError: ((Int) -> Unit)?,
                            isCancelled: (() -> Boolean)?) {

        // Output layout: the AesHeader string built from the text and encrypted-block lengths, a
        // "\r" terminator, the plain UTF-8 text, byteData encrypted in one piece, then the source
        // file in encrypted chunks.
        val inFile = File(srcPath)
        if (!inFile.exists()) {
            onError?.invoke(STATE_FILE_NOT_EXIST)
            return
        }
        val outFile = File(dstPath)
        FileUtils2.ensureParentDirectory(outFile)

        var inputStream: BufferedInputStream? = null
        var outputStream: BufferedOutputStream? = null
        try {
            inputStream = BufferedInputStream(FileInputStream(inFile))
            outputStream = BufferedOutputStream(FileOutputStream(outFile))

            val textBytes = textData.toByteArray()
            // If encrypting byteData yields null, an empty block is written and its length 0 goes
            // into the header, so readers find no byte block.
            val secByte = EncryptUtils.encryptAES(byteData, key, TRANSFORMATION, iv) ?: ByteArray(0)
            val infoByte = AesHeader.createHeader(textBytes.size, secByte.size).toByteArray()
            outputStream.write(infoByte)
            // Marks the end of the header line; the readers read that line first and then count
            // the two blocks from it.
            outputStream.write("\r".toByteArray())
            outputStream.write(textBytes)
            outputStream.write(secByte)

            val tmpByte = ByteArray(ENCRYPT_CHUNK_SIZE)
            val dataSize = inFile.length()
            var processed = 0L
            while (processed < dataSize) {
                if (isCancelled?.invoke() == true) {
                    outFile.delete()
                    onError?.invoke(STATE_CANCELLED)
                    break
                }
                val remain = dataSize - processed
                // Example: a 2,621,440-byte source is read as 1,048,576 + 1,048,576 + 524,288
                // bytes, which encrypt to 1,048,592 + 1,048,592 + 524,304.
                val currentSize = if (remain >= ENCRYPT_CHUNK_SIZE) ENCRYPT_CHUNK_SIZE else remain.toInt()
                if (inputStream.read(tmpByte, 0, currentSize) == -1) {
                    outFile.delete()
                    onError?.invoke(STATE_FAILED)
                    break
                }
                processed += currentSize
                val enc = if (currentSize < ENCRYPT_CHUNK_SIZE) {
                    val trimmed = ByteArray(currentSize)
                    System.arraycopy(tmpByte, 0, trimmed, 0, currentSize)
                    EncryptUtils.encryptAES(trimmed, key, TRANSFORMATION, iv)
                } else {
                    EncryptUtils.encryptAES(tmpByte, key, TRANSFORMATION, iv)
                }
                outputStream.write(enc)
                onProgress?.invoke(processed, dataSize)
            }
            outputStream.flush()
            // Here processed counts plain bytes, so progress and completion refer to the source
            // size. An empty source produces a file holding only the prelude and still reports
            // completion.
            if (processed >= dataSize) {
                onComplete?.invoke()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            outFile.delete()
            onError?.invoke(STATE_FAILED)
        } finally {
            inputStream.closeQuietly()
            outputStream.closeQuietly()
        }
    }

    fun encryptStreamWithText(key: ByteArray, iv: ByteArray,
                              input: InputStream, dstPath: String,
                              textData: String, byteData: ByteArray,
                              onProgress: ((Long, Long) -> Unit)?,
                              onComplete: (() -> Unit)?,
                              onError: ((Int) -> Unit)?,
                              isCancelled: (() -> Boolean)?) {

        // Uses the same layout as encryptFileWithText, but the source is a stream whose length is
        // not known up front. Completion depends on reaching end of stream rather than on a byte
        // count.
        val outFile = File(dstPath)
        FileUtils2.ensureParentDirectory(outFile)

        var inputStream: BufferedInputStream? = null
        var outputStream: BufferedOutputStream? = null
        try {
            inputStream = BufferedInputStream(input)
            outputStream = BufferedOutputStream(FileOutputStream(outFile))

            val textBytes = textData.toByteArray()
            val secByte = EncryptUtils.encryptAES(byteData, key, TRANSFORMATION, iv) ?: ByteArray(0)
            val infoByte = AesHeader.createHeader(textBytes.size, secByte.size).toByteArray()
            outputStream.write(infoByte)
            outputStream.write("\r".toByteArray())
            outputStream.write(textBytes)
            outputStream.write(secByte)

            val tmpByte = ByteArray(ENCRYPT_CHUNK_SIZE)
            // available() is only an estimate of the bytes readable without blocking and may be 0,
            // so the total passed to onProgress is raised to processed whenever it falls behind.
            val dataSize = input.available().toLong()
            var processed = 0L
            var finished = false
            while (true) {
                if (isCancelled?.invoke() == true) {
                    outFile.delete()
                    onError?.invoke(STATE_CANCELLED)
                    break
                }
                val currentSize = inputStream.readUpTo(tmpByte, ENCRYPT_CHUNK_SIZE)
                if (currentSize <= 0) {
                    finished = true
                    break
                }
                processed += currentSize
                val enc = if (currentSize < ENCRYPT_CHUNK_SIZE) {
                    val trimmed = ByteArray(currentSize)
                    System.arraycopy(tmpByte, 0, trimmed, 0, currentSize)
                    EncryptUtils.encryptAES(trimmed, key, TRANSFORMATION, iv)
                } else {
                    EncryptUtils.encryptAES(tmpByte, key, TRANSFORMATION, iv)
                }
                outputStream.write(enc)
                onProgress?.invoke(processed, maxOf(dataSize, processed))
            }
            outputStream.flush()
            if (finished) {
                onComplete?.invoke()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            outFile.delete()
            onError?.invoke(STATE_FAILED)
        } finally {
            inputStream.closeQuietly()
            outputStream.closeQuietly()
        }
    }

    /**
     * Encrypts the UTF-8 bytes of data in one piece and returns the ciphertext as Base64 text, the
     * inverse of decryptBase64Text. Failures give null.
     */
    fun encryptToBase64Text(key: ByteArray, iv: ByteArray, data: String): String? {
        return try {
            val bytes = EncryptUtils.encryptAES2Base64(data.toByteArray(), key, TRANSFORMATION, iv) ?: return null
            String(bytes)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    /**
     * Returns only the decrypted byte block stored from byteData, skipping the text block. Lengths
     * from the header are first bounded by the file size. A missing file, a directory or any
     * failure gives null.
     */
    fun readDecryptedPayload(key: ByteArray, iv: ByteArray, srcPath: String): ByteArray? {
        val enFile = File(srcPath)
        if (!enFile.exists() || enFile.isDirectory) return null
        var inputStream: BufferedInputStream? = null
        return try {
            inputStream = BufferedInputStream(FileInputStream(enFile))
            val header = AesHeader(inputStream.readLineBytes())
            requireLength(header.textLen, enFile.length())
            // The byte block must fit in what remains after the text block. This bound ignores the
            // header line itself, so it is loose, but it still caps the allocation.
            requireLength(header.byteLen, enFile.length() - header.textLen)
            inputStream.skipStreamBytes(header.textLen.toLong())
            val payload = ByteArray(header.byteLen)
            inputStream.readFully(payload, 0, payload.size)
            EncryptUtils.decryptAES(payload, key, TRANSFORMATION, iv)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        } finally {
            inputStream.closeQuietly()
        }
    }

    /**
     * Returns the plain text block as a UTF-8 string, read right after the header line without
     * touching the encrypted parts.
     */
    fun readHeaderText(srcPath: String): String? {
        val enFile = File(srcPath)
        if (!enFile.exists() || enFile.isDirectory) return null
        var inputStream: BufferedInputStream? = null
        return try {
            inputStream = BufferedInputStream(FileInputStream(enFile))
            val header = AesHeader(inputStream.readLineBytes())
            requireLength(header.textLen, enFile.length())
            val headerBytes = ByteArray(header.textLen)
            inputStream.readFully(headerBytes, 0, headerBytes.size)
            String(headerBytes)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        } finally {
            inputStream.closeQuietly()
        }
    }

    /**
     * Pairs the "email" field of the text block's JSON with the byte block, which is returned
     * still encrypted. A missing or empty email, bad JSON or a truncated stream all give null.
     * readBlock is used because a stream has no size to bound the header lengths.
     */
    fun readHeaderAndPayload(input: InputStream): Pair<String, ByteArray>? {
        var inputStream: BufferedInputStream? = null
        return try {
            inputStream = BufferedInputStream(input)
            val header = AesHeader(inputStream.readLineBytes())
            val headerBytes = inputStream.readBlock(header.textLen)
            val email = JSONObject(String(headerBytes)).getString("email")

            val payload = inputStream.readBlock(header.byteLen)
            if (email.isEmpty()) null else email to payload
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        } finally {
            inputStream.closeQuietly()
        }
    }

    // 跳过文件头，返回加密数据之前的字节数
    @Throws(IOException::class)
    fun readPayloadLength(file: RandomAccessFile): Int {
        // Leaves file positioned at the first encrypted chunk, the same way the stream decoders
        // position themselves. Failures throw IOException instead of returning null.
        val headerLength = AesHeader(file.readRandomAccessLine())
        file.skipFileBytes(headerLength.combinedLength)
        return headerLength.totalLength
    }
}
