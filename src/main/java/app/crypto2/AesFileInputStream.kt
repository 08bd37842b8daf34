/*
 * Streams the decrypted contents of a file whose encrypted data begins at an offset read from the
 * file itself and is split into chunks that are each 16 bytes longer than their 1 MB plain form.
 * The constructor opens the file, reads that offset and works out the plain length. From then on,
 * bytesConsumed measured against plainLength drives available(), which in turn sizes every chunk
 * read. Reads, skips and seeks pull encrypted chunks from the current file position through
 * loadNextChunk into a ByteCursor and serve bytes from it. The file pointer and bytesConsumed are
 * moved separately, so every path must keep both in step.
 */
package app.crypto2

import app.util.closeQuietly
import app.util.skipFileBytes
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import kotlin.math.min

class AesFileInputStream(
    private val filePath: String,
    private val key: ByteArray,
    private val iv: ByteArray
) : InputStream() {
    private lateinit var source: RandomAccessFile
    /**
     * Byte position where the encrypted chunks start; it is added to every seek and subtracted
     * from the file length.
     */
    private var dataOffset = 0
    /**
     * Plain bytes handed out or skipped so far; available() subtracts it from plainLength, so
     * reads and skips must add exactly what they deliver.
     */
    private var bytesConsumed = 0
    /**
     * Decrypted bytes of the chunk loaded most recently, with a read position; it is empty before
     * the first read and after a seek.
     */
    private var currentChunk = ByteCursor.empty
    private var plainLength = 0

    init {
        try {
            source = RandomAccessFile(filePath, "r")
            dataOffset = EncryptedFileCodec.readPayloadLength(source)
            plainLength = computePlainLength()
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Any other failure is wrapped, so the constructor only throws IOException.
            throw if (ex is IOException) ex else IOException(ex)
        }
    }

    /**
     * Converts the unread plain bytes back to the encrypted bytes left in the file, adding 16 per
     * whole chunk and to a partial tail; for example, 1,048,676 plain bytes give 1,048,592 + 116 =
     * 1,048,708.
     */
    private fun remainingEncryptedSize(): Int {
        var remainingSize = available()
        val number_of_chunks = remainingSize / PlainChunkSize
        val bytes_of_chunk = remainingSize % PlainChunkSize

        remainingSize = when {
            bytes_of_chunk > 0 -> number_of_chunks * EncryptedChunkSize + (bytes_of_chunk + 16)
            else -> number_of_chunks * EncryptedChunkSize
        }

        return remainingSize
    }

    /**
     * Removes 16 bytes from each whole encrypted chunk and from any tail; for example, 1,048,708
     * encrypted bytes are one chunk plus 116, which gives 1,048,576 + 100 = 1,048,676.
     */
    private fun computePlainLength(): Int {
        val encryptedLength: Int = getEncryptedLength()
        val number_of_chunks = encryptedLength / EncryptedChunkSize
        val bytes_of_chunk = encryptedLength % EncryptedChunkSize

        return when {
            bytes_of_chunk > 0 -> number_of_chunks * PlainChunkSize + (bytes_of_chunk - 16)

            else -> number_of_chunks * PlainChunkSize
        }
    }

    /**
     * Reads at most one encrypted chunk from the current file position and decrypts it with the
     * same key and iv, so the file pointer must sit on a chunk boundary; an empty cursor marks the
     * end.
     */
    private fun loadNextChunk() {
        val remainingSize = remainingEncryptedSize()
        if (remainingSize <= 0) {
            currentChunk = ByteCursor.empty
            return
        }

        // The last chunk is shorter, so the read is capped by what the file should still hold.
        val chunkSize = min(remainingSize, EncryptedChunkSize)
        val buffer = ByteArray(chunkSize)

        val read = source.read(buffer, 0, chunkSize)
        if (read == -1) {
            currentChunk = ByteCursor.empty
            return
        }

        val fully_buffer = EncryptedFileCodec.decryptBytes(key, iv, buffer)
            ?: throw IOException("Could not decrypt chunk")
        currentChunk = ByteCursor(fully_buffer)
    }

    // Serves the already decrypted bytes first, then decrypts further chunks as needed.
    private fun readInto(buf: ByteArray, off: Int, max_len: Int): Int {
        var len = max_len

        // When bytesConsumed shows nothing is left, the stream ends and the file is released.
        if (remainingEncryptedSize() <= 0) {
            close()
            return -1
        }
        
        var count = 0
        if (currentChunk.remaining() > 0) {
            count = currentChunk.read(buf, off, len)
            bytesConsumed += count
        }

        var remaining = len - count
        if (remaining == 0) {
            return count
        }
        
        // One chunk is loaded per full plain chunk requested, plus one for any remainder, and each
        // load serves as much as remaining allows.
        val chunks = remaining / PlainChunkSize
        val lastBytes = remaining % PlainChunkSize

        for (i in 0..<chunks) {
            loadNextChunk()
            val read = currentChunk.read(buf, off + count, remaining)

            count += read
            remaining -= read
            bytesConsumed += read
        }

        if (lastBytes > 0) {
            loadNextChunk()
            val read = currentChunk.read(buf, off + count, remaining)

            count += read
            bytesConsumed += read
        }

        return count
    }

    override fun available(): Int = plainLength - bytesConsumed

    fun getEncryptedLength(): Int = (source.length() - dataOffset).toInt()

    override fun close() {
        source.closeQuietly()
    }

    /**
     * Moves the file pointer to the start of the encrypted chunk that holds the plain position,
     * then skips into its decrypted bytes; for example, 2,500,000 is chunk 2 at offset 402,848, so
     * the file offset is 2 * 1,048,592 = 2,097,184 plus dataOffset.
     */
    fun seekTo(position: Long) {
        if (position == 0L) {
            return
        }

        currentChunk = ByteCursor.empty // Reset buffer

        // Calculate which chunk we need and seek to its position
        val chunkNumber = position / PlainChunkSize
        val byteOffset = position % PlainChunkSize

        var fileOffset: Long = 0
        for (i in 0..<chunkNumber) {
            fileOffset += EncryptedChunkSize.toLong()
        }

        bytesConsumed += (chunkNumber * PlainChunkSize).toInt()

        // add data offset
        source.seek(fileOffset + dataOffset) // now positioned at the start of the chunk

        // Load the chunk we need
        if (byteOffset > 0) {
            loadNextChunk()
            val skipped: Int = currentChunk.skip(byteOffset.toInt())
            bytesConsumed += skipped.toInt()
        }
    }

    // returns the next decrypted byte of the file
    override fun read(): Int {
        val one = ByteArray(1)
        val n = readInto(one, 0, 1)
        // Masking to 0..255 keeps a byte of 0xFF from being read as end of stream.
        return if (n <= 0) -1 else one[0].toInt() and 0xFF
    }

    /**
     * Skips first within the loaded chunk, then over whole encrypted chunks on disk without
     * decrypting them, counting 16 fewer plain bytes for each, and finally decrypts one chunk to
     * skip a partial tail.
     */
    override fun skip(n: Long): Long {
        var skipped = 0L
        var remaining = n

        if (currentChunk.remaining() > 0) {
            val count = currentChunk.skip(min(remaining, currentChunk.remaining().toLong()).toInt())
            skipped += count
            bytesConsumed += count
            remaining -= count
            if (currentChunk.remaining() == 0) {
                currentChunk = ByteCursor.empty // Clear buffer since we're seeking
            }
        }
        if (remaining == 0L) {
            return skipped
        }

        val chunks = remaining / PlainChunkSize
        val lastBytes = remaining % PlainChunkSize

        for (i in 0..<chunks) {
            // jump over bytes
            val count = source.skipFileBytes(EncryptedChunkSize).toInt()
            val plainCount = if (count <= 0) 0 else count - 16
            skipped += plainCount
            bytesConsumed += plainCount
        }

        if (lastBytes > 0) {
            // decrypt chunk and then skip bytes
            loadNextChunk()
            val count = currentChunk.skip(lastBytes.toInt()).toInt()
            skipped += count
            bytesConsumed += count
        }

        return skipped
    }


    override fun read(b: ByteArray): Int = readInto(b, 0, b.size)

    override fun read(b: ByteArray, off: Int, len: Int): Int = readInto(b, off, len)

    companion object {
        private const val PlainChunkSize: Int = 1024 * 1024 // 1 MB (note: file on disk is larger)
        private const val EncryptedChunkSize =
            PlainChunkSize + 16 // 1 MB + 16 bytes per encrypted chunk
    }
}
