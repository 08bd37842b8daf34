package app.base

/**
 * Default answers of AlbumEventListener, which implementing pages may restate.
 */
object ActivityHelper {
    /**
     * Every protected page asks for the lock unless it overrides isLockScreen.
     */
    fun isLockScreen(page: AlbumEventListener): Boolean = true
}
