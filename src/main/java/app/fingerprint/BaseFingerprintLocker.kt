/*
 * Holds the keystore key, cipher and callback wiring shared by fingerprint lockers, and leaves the
 * platform authenticate call to subclasses. A subclass creates a key with createCipherKey, builds
 * a cipher with createCipher and initialises it with initCipher. It then installs a
 * CancellationSignal through setCancellationSignal and feeds platform results into the onVerify
 * methods. Those methods pass the results on to the AuthenticationCallback given to setCallback.
 * The cancelled flag is set by cancel and cleared by a new signal, and while it is set, errors are
 * muted.
 */
package app.fingerprint

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.core.os.CancellationSignal
import app.core.MainHandler
import app.log.Logger2
import java.security.KeyStore
import java.security.KeyStoreException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator

internal abstract class BaseFingerprintLocker(private val context: Context) : MainHandler() {
    companion object {
        private const val TAG: String = "BaseFingerprintLocker"
    }

    private var cancellationSignal: CancellationSignal? = null
    /**
     * Set by cancel and reset only when a non-null signal is installed. onVerifyError reads it to
     * drop errors that arrive after a cancel.
     */
    private var cancelled: Boolean = false
    /**
     * Each lazy keeps its first result, including null, so a failed getInstance is not tried
     * again.
     */
    private val keyStoreLazy = lazy { createKeyStore() }
    private val keyGeneratorLazy = lazy { createKeyGenerator() }
    private var callback: AuthenticationCallback? = null

    private val keyStore: KeyStore?
        get() = this.keyStoreLazy.value

    private val keyGenerator: KeyGenerator?
        get() = this.keyGeneratorLazy.value

    /**
     * Gives subclasses the current signal so they can pass it to the platform authenticate call.
     */
    protected val cancellationSignal1: CancellationSignal?
        get() = this.cancellationSignal

    fun getCallback(): AuthenticationCallback? {
        return this.callback
    }

    /**
     * After cancel(), no error reaches the callback until a new cancellation signal is set. Code 5
     * becomes onAuthenticationCancelled, and
     * every other error is passed on as help text, not as a failure.
     */
    protected open fun onVerifyError(errMsgId: Int, errString: CharSequence) {
        Logger2.debug(TAG, "onVerifyError  errMsgId:" + errMsgId + " errString:" + errString)

        if (!this.cancelled) {
            if (errMsgId == 5) {
                val callback: AuthenticationCallback? = this.callback
                if (callback != null) {
                    callback.onAuthenticationCancelled()
                    return
                }
                return
            }
            val callback2: AuthenticationCallback? = this.callback
            if (callback2 != null) {
                callback2.onAuthenticationHelp(errString)
            }
        }
    }

    protected open fun onAuthFailed() {
        Logger2.debug(TAG, "onAuthenticationFailed")
        val callback = this.callback
        if (callback != null) {
            callback.onAuthenticationFailed()
        }
    }

    /**
     * Help messages are only logged and never reach the callback.
     */
    protected open fun onVerifyHelp(helpMsgId: Int, helpString: CharSequence) {
        Logger2.debug(TAG, "onVerifyHelp helpMsgId:" + helpMsgId + " helpString:" + helpString)
    }

    protected open fun onVerifySucceeded() {
        Logger2.debug(TAG, "onVerifySucceeded")
        val callback = this.callback
        if (callback != null) {
            callback.onAuthenticationSucceeded()
        }
    }

    /**
     * Generates an AES key under the alias VaultFingerprint for encryption and decryption, using
     * CBC mode and PKCS7 padding, that can only be used after user authentication. Each call
     * generates a key for that alias again. Returns false when the keystore or generator is
     * missing or when any step throws.
     */
    protected fun createCipherKey(): Boolean {
        return try {
            val keyStore2: KeyStore? = this.keyStore
            if (keyStore2 == null) {
                false
            } else {
                val keyGenerator2: KeyGenerator? = this.keyGenerator
                if (keyGenerator2 == null) {
                    false
                } else {
                    // load(null) initialises the AndroidKeyStore instance before any key is
                    // generated or read.
                    keyStore2.load(null)
                    keyGenerator2.init(
                        KeyGenParameterSpec.Builder(
                            "VaultFingerprint",
                            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                        ).setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .build()
                    )
                    keyGenerator2.generateKey()
                    true
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            false
        }
    }

    protected fun initCipher(cipher: Cipher): Boolean {
        return try {
            val keyStore2: KeyStore? = this.keyStore
            if (keyStore2 == null) {
                false
            } else {
                keyStore2.load(null)
                // Mode 1 is Cipher.ENCRYPT_MODE. The key is read back from the alias that
                // createCipherKey generates, so createCipherKey has to run first.
                cipher.init(1 as Int, keyStore2.getKey("VaultFingerprint", null) as javax.crypto.SecretKey)
                true
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            false
        }
    }

    protected fun createCipher(): Cipher? {
        return try {
            // Builds the transformation AES/CBC/PKCS7Padding, which matches the block mode and
            // padding the key was created with.
            Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + "CBC" + "/" + "PKCS7Padding")
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    protected fun createKeyGenerator(): KeyGenerator? {
        return try {
            KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    protected fun createKeyStore(): KeyStore? {
        return try {
            KeyStore.getInstance("AndroidKeyStore")
        } catch (e: KeyStoreException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Only a non-null signal clears cancelled. Passing null drops the signal but leaves the flag
     * unchanged.
     */
    protected fun setCancellationSignal(cancellationSignal: CancellationSignal?) {
        if (cancellationSignal != null) {
            this.cancelled = false
        }
        this.cancellationSignal = cancellationSignal
    }

    fun setCallback(callback: AuthenticationCallback?) {
        this.callback = callback
    }

    /**
     * Marks the locker cancelled before cancelling the signal, so onVerifyError drops any error
     * reported after this point. onAuthenticationStopped is still called when there is no signal
     * or when cancelling throws.
     */
    open fun cancel() {
        try {
            this.cancelled = true
            this.cancellationSignal?.cancel()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        val callback: AuthenticationCallback? = this.callback
        if (callback != null) {
            callback.onAuthenticationStopped()
        }
    }
}
