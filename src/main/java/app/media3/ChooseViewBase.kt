package app.media3

import com.blankj.utilcode.util.ConvertUtils
import java.io.InputStream
import java.security.MessageDigest

/**
 * MD5 of a stream's content, read in chunks so large media need not fit in memory.
 */
object ChooseViewBase {

    /**
     * Reads the stream to its end and closes it. The digest comes back as uppercase hex, the same
     * form EncryptUtils gives for files, so stream and file digests compare equal.
     */
    fun encryptMD5InStream2String(stream: InputStream): String {
        val digest = MessageDigest.getInstance("MD5")
        stream.use {
            val buffer = ByteArray(8192)
            while (true) {
                val read = it.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return ConvertUtils.bytes2HexString(digest.digest())
    }
}
