/*
 * Serves reads and skips from a fixed byte array through one forward-only position. Each call is
 * clamped to the bytes left, so near the end callers get fewer bytes than asked, and 0 once the
 * array is used up.
 */
package app.crypto2

class ByteCursor(private val data: ByteArray) {
    private var position = 0

    fun remaining(): Int = data.size - position

    fun read(b: ByteArray, offset: Int, length: Int): Int {
        val available = remaining()
        if (available == 0) return 0
        val count = minOf(available, length)
        System.arraycopy(data, position, b, offset, count)
        position += count
        return count
    }

    fun skip(n: Int): Int {
        val available = remaining()
        if (available == 0) return 0
        val count = minOf(available, n)
        position += count
        return count
    }

    companion object {
        private val EMPTY = ByteCursor(ByteArray(0))

        val empty: ByteCursor
            get() = EMPTY
    }
}
