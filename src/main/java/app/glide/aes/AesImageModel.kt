/*
 * Describes an encrypted image by a file or asset path plus key and iv.
 */
package app.glide.aes

class AesImageModel(val path: String, val key: ByteArray, val iv: ByteArray) {
    /**
     * AesImageFetcher strips these prefix lengths with substring, so they must stay equal to the
     * prefixes it tests.
     */
    companion object {
        // Length of "file:///android_asset/"
        const val OFFSET_PREFIX = 22
        // Length of "file://"
        const val UPLOAD_PREFIX = 7
    }

    /**
     * Only the path takes part in equality, so it alone decides cache identity.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        return other is AesImageModel && other.path == this.path
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }
}
