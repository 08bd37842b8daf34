/*
 * Turns a drawn pattern into a SHA-1 digest of its cell sequence and stores or checks that digest
 * as Base64 text. encodePattern produces the stored string; verify decodes a stored string and
 * compares it byte for byte with a fresh hash of the attempt.
 */
package com.alvato.vault.modules.lock.core

import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays

object PatternHasher {
    fun verify(patternString: String, pattern: List<PatternCell>): Boolean {
        // An empty stored string never matches any pattern.
        if (patternString.isEmpty()) return false

        val hashedPattern = Base64.decode(patternString, 0)
        val currentPattern = hashPattern(pattern)
        return Arrays.equals(hashedPattern, currentPattern)
    }

    fun encodePattern(pattern: List<PatternCell>): String {
        val encodedHash = Base64.encodeToString(hashPattern(pattern), 0)
        return encodedHash
    }

    fun hashPattern(pattern: List<PatternCell>): ByteArray {
        val patternSize = pattern.size
        val res = ByteArray(patternSize)

        for (i in 0..<patternSize) {
            val cell = pattern[i]
            // Each cell becomes its index 0 to 8 row by row, e.g. row 1 column 2 gives 5, so the
            // same cells in another order hash differently.
            res[i] = (cell.row * 3 + cell.column).toByte()
        }

        try {
            val md = MessageDigest.getInstance("SHA-1")
            return md.digest(res)
        } catch (e: NoSuchAlgorithmException) {
            // Without SHA-1 the raw index bytes are returned, and verify compares those in the
            // same way.
            return res
        }
    }
}
