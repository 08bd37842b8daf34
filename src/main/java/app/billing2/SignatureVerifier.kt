package app.billing2

import android.text.TextUtils
import android.util.Base64
import app.log.Logger2
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks a Play purchase: its original JSON must carry an RSA (SHA1withRSA) signature made with the
 * app's licence key (Base64 X.509 public key). Anything empty or malformed fails the check.
 */
object SignatureVerifier {
    fun verify(base64PublicKey: String, signedData: String, signature: String): Boolean {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Logger2.warn("SignatureVerifier", "Purchase verification failed: missing data")
            return false
        }
        return try {
            val key: PublicKey = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)))
            val signatureBytes = Base64.decode(signature, Base64.DEFAULT)
            val verifier = Signature.getInstance("SHA1withRSA")
            verifier.initVerify(key)
            verifier.update(signedData.toByteArray())
            verifier.verify(signatureBytes)
        } catch (e: Exception) {
            Logger2.warn("SignatureVerifier", "Purchase verification failed: ${e.message}")
            false
        }
    }
}
