/*
 * Decides whether fingerprint authentication can be used right now, and treats any exception from
 * the manager as meaning it can't.
 */
package app.fingerprint

import androidx.core.hardware.fingerprint.FingerprintManagerCompat

internal abstract class FingerprintAvailability {
    companion object {
        /**
         * 判断指纹是否可用
         */
        fun isFingerprintUsable(fingerprintManagerCompat: FingerprintManagerCompat): Boolean {
            try {
                // Requires both detected hardware and at least one enrolled fingerprint. A throw
                // from either query falls through to false.
                if (fingerprintManagerCompat.isHardwareDetected && fingerprintManagerCompat.hasEnrolledFingerprints()) {
                    return true
                }
            } catch (ignored: Throwable) {
            }
            return false
        }
    }
}
