package app.media3

import android.content.Context
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

/**
 * Fingerprint hardware and enrolment checks; a manager that throws counts as no fingerprint.
 */
object FingerprintUtils {
    fun isFingerprintSupported(context: Context): Boolean {
        return try {
            FingerprintManagerCompat.from(context).isHardwareDetected
        } catch (throwable: Throwable) {
            false
        }
    }

    fun hasEnrolledFingerprint(context: Context): Boolean {
        return try {
            FingerprintManagerCompat.from(context).hasEnrolledFingerprints()
        } catch (throwable: Throwable) {
            false
        }
    }
}
