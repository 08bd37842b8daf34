/*
 * Passes both fingerprint checks, hardware support and enrolment, straight through to
 * FingerprintUtils with the given context.
 */
package app.fingerprint

import android.content.Context
import app.media3.FingerprintUtils

internal object DeviceFingerprintSupport {
    fun isFingerprintSupported(context: Context): Boolean {
        return FingerprintUtils.isFingerprintSupported(context)
    }

    fun hasEnrolledFingerprint(context: Context): Boolean {
        return FingerprintUtils.hasEnrolledFingerprint(context)
    }
}
