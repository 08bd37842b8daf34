/*
 * Runs fingerprint authentication through FingerprintManagerCompat, using the key and cipher
 * helpers from BaseFingerprintLocker. authenticate2 first calls prepareCrypto, which builds a key
 * and an encrypt-mode cipher and wraps the cipher in a CryptoObject. It then starts authentication
 * with a fresh CancellationSignal. Platform results arrive in authCallback, which hands each one
 * to the matching onVerify or onAuthFailed method of the base class.
 */
package app.fingerprint

import android.content.Context
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import app.log.Logger2
import java.util.concurrent.atomic.AtomicBoolean

internal class FingerprintLocker(context: Context) : BaseFingerprintLocker(context) {
    companion object {
        private const val TAG: String = "FingerprintLocker"
    }

    private var cryptoObject: FingerprintManagerCompat.CryptoObject? = null
    private val fingerprintManagerLazy = lazy { FingerprintManagerCompat.from(context) }
    private val authCallback = object : FingerprintManagerCompat.AuthenticationCallback() {
        override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
            super.onAuthenticationError(errMsgId, errString)
            onVerifyError(errMsgId, errString)
        }

        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            onAuthFailed()
        }

        override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) {
            super.onAuthenticationHelp(helpMsgId, helpString)
            onVerifyHelp(helpMsgId, helpString)
        }

        override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            onVerifySucceeded()
        }
    }
    private val authenticatingLazy = lazy { AtomicBoolean(false) }

    private val fingerprintManagerCompat: FingerprintManagerCompat
        get() = this.fingerprintManagerLazy.value

    private val authenticatingFlag: AtomicBoolean
        get() = this.authenticatingLazy.value

    /**
     * authenticatingFlag is set once the CryptoObject is built and is never cleared in this class.
     * Later calls therefore reuse the stored cryptoObject instead of generating a new key.
     */
    private fun prepareCrypto(): Boolean {
        if (this.authenticatingFlag.get()) {
            return true
        }

        // Fails when there is no hardware, no enrolled fingerprint or no generated key. The cipher
        // is created only after the key exists, because initCipher reads that key.
        return if (!FingerprintAvailability.isFingerprintUsable(this.fingerprintManagerCompat) || !createCipherKey()) {
            false
        } else {
            val cipher = createCipher()
            if (cipher == null) {
                false
            } else if (!initCipher(cipher)) {
                false
            } else {
                val cryptoObject = FingerprintManagerCompat.CryptoObject(cipher)
                this.cryptoObject = cryptoObject
                this.authenticatingFlag.set(true)
                true
            }
        }
    }

    fun authenticate2() {
        Logger2.debug(TAG, "authenticate")
        if (prepareCrypto()) {
            try {
                // A new signal for each attempt also clears the base class's cancelled flag, so
                // errors are reported again.
                setCancellationSignal(CancellationSignal())
                this.fingerprintManagerCompat.authenticate(
                    this.cryptoObject,
                    0,
                    this.cancellationSignal1,
                    this.authCallback,
                    (null as android.os.Handler?)
                )
                // Reported only when authenticate returns without throwing. A throw skips it and
                // is printed.
                getCallback()?.onAuthenticationStarted()
                Logger2.debug(TAG, "onAuthenticationStarted")
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        } else {
            Logger2.debug(TAG, "initialize failed")
        }
    }
}
