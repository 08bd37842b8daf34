/*
 * Lets ExoPlayer play a locally stored encrypted file through its DataSource calls, in the order
 * open, read as often as needed, then close. open reads the account email recorded in the file and
 * decrypts with the constructor key for the current account, or with a key derived from that email
 * otherwise. It then seeks to the requested position and sets how many plain bytes remain. read
 * passes decrypted bytes through and counts bytesRemaining down, and close releases the stream and
 * reports the end of the transfer only if open succeeded.
 */
package app.crypto

import android.net.Uri
import app.core.BaseApplication
import app.crypto2.AesFileInputStream
import app.crypto2.EncryptedFileCodec
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.FileDataSource
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import kotlin.math.min

class EncryptedDataSource(private val key: ByteArray, private val iv: ByteArray) : BaseDataSource(false) {

    private var bytesRemaining: Long = 0
    private var uri: Uri = Uri.EMPTY
    private var stream: InputStream? = null
    private var opened: Boolean = false

    override fun getUri(): Uri? {
        return uri
    }

    override fun open(dataSpec: DataSpec): Long {
        try {
            uri = dataSpec.uri
            transferInitializing(dataSpec)
            val path = dataSpec.uri.path ?: ""
            val email = EncryptedFileCodec.readEmail(path)
            val stream = if (BaseApplication.getInstance().isCurrentAccount(email)) {
                AesFileInputStream(path, key, iv)
            } else {
                AesFileInputStream(path, BaseApplication.getInstance().toBytes(email), iv)
            }

            stream.seekTo(dataSpec.position)


            var length = dataSpec.length
            if (length == -1L) {
                // -1 means "read to the end". The encrypted length minus the start only shows
                // whether the start is past the end; the plain length stays unset and reads run
                // until the stream ends.
                length = stream.getEncryptedLength() - dataSpec.position
                if (length >= 0) length = C.LENGTH_UNSET.toLong()
            }
            bytesRemaining = length
            this.stream = stream

            // A negative length other than LENGTH_UNSET only comes from a start past the end:
            // encrypted length 1000 with position 1200 gives -200. The EOFException is an
            // IOException, so the catch below wraps it in FileDataSourceException and opened stays
            // false.
            if (bytesRemaining < 0 && bytesRemaining != C.LENGTH_UNSET.toLong()) {
                throw EOFException()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            throw FileDataSource.FileDataSourceException(e)
        }


        opened = true
        transferStarted(dataSpec)

        return bytesRemaining
    }

    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        // An empty request returns 0 before the end check, and reaching bytesRemaining 0 returns
        // -1.
        if (readLength == 0) return 0
        if (bytesRemaining == 0L) return -1   // EOF

        // With a known length a read never passes it: 10 bytes left and a 4096-byte request reads
        // at most 10. With an unset length the full request goes to the stream.
        val toRead = if (bytesRemaining == C.LENGTH_UNSET.toLong()) readLength else min(bytesRemaining.toInt(), readLength)
        val bytesRead = stream?.read(buffer, offset, toRead) ?: -1

        if (bytesRead > 0) {
            if (bytesRemaining != C.LENGTH_UNSET.toLong()) bytesRemaining -= bytesRead
            bytesTransferred(bytesRead)
        }
        return bytesRead
    }

    override fun close() {
        uri = Uri.EMPTY
        try {
            this.stream?.close()

        } catch (e: Throwable) {
            e.printStackTrace()

        } finally {
            // transferEnded runs once, and only after transferStarted ran in a successful open; a
            // failed open or a second close skips it.
            if (opened) {
                opened = false
                transferEnded()
            }
        }

    }
}
