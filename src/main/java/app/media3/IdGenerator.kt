/*
 * Builds ids: a millisecond timestamp plus a random 0 to 99 padded to three digits (7 gives 007),
 * or a UUID without dashes.
 */
package app.media3

import java.util.Random
import java.util.UUID

object IdGenerator {
    fun generateId(millis: Long=System.currentTimeMillis()): String {
        val random: Int = Random().nextInt(100)
        return millis.toString() + String.format("%03d", random)
    }

    fun generateUuid(): String = UUID.randomUUID().toString().replace("-", "")
}
