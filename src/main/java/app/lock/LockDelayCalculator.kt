package app.lock

/**
 * How long the lock waits after wrong entries: nothing below three in a row, then 30 s for the
 * third and 30 s more for each further one.
 */
object LockDelayCalculator {
    fun getDelaySeconds(wrongCount: Int): Int {
        if (wrongCount < 3) return 0
        return (wrongCount - 2) * 30
    }
}
