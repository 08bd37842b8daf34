/*
 * Describes an encrypted GIF file. Equality and hash use only the path, so key and iv do not
 * affect caching.
 */
package app.glide.aes

class AesGifModel(val path: String, val key: ByteArray, val iv: ByteArray) {

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        return other is AesGifModel && other.path == this.path
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }
}
