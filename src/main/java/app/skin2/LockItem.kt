package app.skin2

/**
 * One lock board style offered by BoardStyleActivity. The previews draw the style number, which
 * they read as size; 0 is the plain style, shown as a placeholder.
 */
class LockItem(val style: Int) {
    val size: Int
        get() = style
}
