package app.util

import java.util.LinkedList

/**
 * Safely append an element to the tail of this [LinkedList].
 *
 * Uses [LinkedList.addLast] and guards against unexpected exceptions.
 *
 * @param e The element to add.
 */
fun <E> LinkedList<E>.safeAddLast(e: E) {
    try {
        addLast(e)
    } catch (t: Throwable) {
        t.printStackTrace()
    }
}

/**
 * Returns the first element of this [List], or null when empty.
 */
fun <E> List<E>.firstOrNull(): E? = when {
    isEmpty() -> null
    else -> get(0)
}

/**
 * Returns true if the [index] is within the valid range of this [Collection].
 *
 * @param index Zero-based position to check.
 */
fun <E> Collection<E>.isValidIndex(index: Int): Boolean {
    // For an empty collection size - 1 is -1, so no index is valid. With size 3, only 0..2 pass.
    return (index >= 0) && (index <= size - 1)
}

/**
 * Returns true if the [index] is outside the valid range of this [Collection].
 *
 * Inverse of [isValidIndex].
 *
 * @param index Zero-based position to check.
 */
fun <E> Collection<E>.isOutOfBounds(index: Int): Boolean {
    return (index < 0) || (index > size - 1)
}

/**
 * Returns the next element or null on exception (e.g., NoSuchElementException).
 */
fun <E> Iterator<E>.nextOrNull(): E? = try {
    // Any Throwable maps to null, and so does a null element, so null does not always mean
    // exhaustion.
    next()
} catch (t: Throwable) {
    null
}

/**
 * Removes a specific element from this [LinkedList].
 *
 * Guards against unexpected exceptions.
 *
 * @param element The element to remove.
 */
fun <E> LinkedList<E>.removeElement(element: E) {
    try {
        // Only the first equal element is removed. An absent element leaves the list unchanged.
        remove(element)
    } catch (t: Throwable) {
        t.printStackTrace()
    }
}
