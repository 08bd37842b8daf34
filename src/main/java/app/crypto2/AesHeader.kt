/*
 * Parses a header text of two lengths joined by an underscore, the form createHeader builds, and
 * reports their sum and the header's full size.
 */
package app.crypto2

import kotlin.text.Charsets.UTF_8

class AesHeader(bytes: ByteArray) {
    private val selfLen: Int
    var textLen: Int = 0
        private set
    var byteLen: Int = 0
        private set

    val combinedLength: Int
        get() = textLen + byteLen

    /**
     * For example, the header "12_34" gives 5 + 12 + 34 + 1 = 52.
     */
    val totalLength: Int
        get() = selfLen + textLen + byteLen + 1

    init {
        val string = String(bytes, UTF_8)
        val split = string.split("_")

        // A malformed header leaves both lengths at zero instead of failing construction.
        try {
            textLen = split[0].toInt()
            byteLen = split[1].toInt()
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }

        selfLen = bytes.size
    }

    override fun toString(): String {
        return "AESHeader(selfLen=$selfLen, textLen=$textLen, byteLen=$byteLen)"
    }

    companion object {
        fun createHeader(textlen: Int, bytelen: Int): String = "${textlen}_$bytelen"
    }

}
