/*
 * Round-trips data through EncryptedFileCodec. A file and a stream are hidden with one key and IV.
 * The test then reads back the header's email and payload, and decrypts to a file and to bytes. It
 * also checks the error code for a missing source and a base64 text round trip. TemporaryFolder
 * gives each test a fresh directory for the files it writes.
 */
package app.crypto2

import com.alvato.support.safe.SafeKey
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.File
import java.io.SequenceInputStream

@RunWith(RobolectricTestRunner::class)
class EncryptedFileCodecTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The key and IV both come from SafeKey. Each round trip needs the same pair for hiding and
     * restoring.
     */
    private val key = SafeKey().getKeyBytes("user@mail.example")
    private val iv = SafeKey().getIvBytes("com.alvato.vault")

    private fun hide(plain: ByteArray): File {
        val src = folder.newFile("photo.jpg").apply { writeBytes(plain) }
        val dst = File(folder.root, "vault/photo.enc")
        // The JSON text carries the email that readEmail returns, and "thumb" is the payload that
        // readDecryptedPayload returns.
        EncryptedFileCodec.encryptFileWithText(key, iv, src.path, dst.path, """{"email":"user@mail.example"}""",
            "thumb".toByteArray(), null, null, null, null)
        return dst
    }

    @Test
    fun hiddenFileComesBackWholeAndKeepsItsHeader() {
        // larger than one 1 MiB chunk, so the chunked path and the short last chunk both run
        val plain = ByteArray(1048576 + 1000) { (it % 251).toByte() }
        val hidden = hide(plain)
        // The hidden file must not hold the plain bytes as they are.
        assertFalse(hidden.readBytes().contentEquals(plain))
        assertEquals("user@mail.example", EncryptedFileCodec.readEmail(hidden.path))
        assertArrayEquals("thumb".toByteArray(), EncryptedFileCodec.readDecryptedPayload(key, iv, hidden.path))

        val restored = File(folder.root, "out/photo.jpg")
        var completed = false
        // The flag is checked straight after the call, so onComplete is expected to run before
        // decryptFileTo returns.
        EncryptedFileCodec.decryptFileTo(key, iv, hidden.path, restored.path, onComplete = { completed = true })
        assertEquals(true, completed)
        assertArrayEquals(plain, restored.readBytes())
        assertArrayEquals(plain, EncryptedFileCodec.decryptFileToBytes(key, iv, hidden.path))
    }

    @Test
    fun aStreamIsHiddenWholeThoughItsAvailableCountsOnlyItsFirstPart() {
        // a content Uri's stream: available() tells only what can be read at once, here the first part
        val plain = ByteArray(1048576 + 1000) { (it % 251).toByte() }
        // The first part gives bytes 0 to 999 and the second the remaining 1,048,576, so
        // available() reports 1000 at the start.
        val input = SequenceInputStream(ByteArrayInputStream(plain, 0, 1000), ByteArrayInputStream(plain, 1000, plain.size - 1000))
        val hidden = File(folder.root, "vault/stream.enc")
        var completed = false
        EncryptedFileCodec.encryptStreamWithText(key, iv, input, hidden.path, "{}", ByteArray(0), null, { completed = true }, null, null)
        assertEquals(true, completed)
        // Getting back all 1,049,576 bytes shows the whole stream was hidden, not just the first
        // 1000.
        assertArrayEquals(plain, EncryptedFileCodec.decryptFileToBytes(key, iv, hidden.path))
    }

    @Test
    fun missingSourceReportsAnError() {
        var state = 0
        EncryptedFileCodec.decryptFileTo(key, iv, File(folder.root, "none").path, File(folder.root, "x").path,
            onError = { state = it })
        // state stays 0 unless onError runs, and a missing source is expected to report 2.
        assertEquals(2, state)
    }

    @Test
    fun base64TextRoundTrip() {
        // encryptToBase64Text returns a nullable value; this test expects it to succeed.
        val text = EncryptedFileCodec.encryptToBase64Text(key, iv, "secret answer")!!
        assertEquals("secret answer", EncryptedFileCodec.decryptBase64Text(key, iv, text))
    }
}
