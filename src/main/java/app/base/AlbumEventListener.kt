package app.base

/**
 * Marks a protected page: when the app comes back to the foreground on such a page, the lock is
 * shown again (AppHelper.isLockActivity, app.ext.isLockActivity).
 */
interface AlbumEventListener {
    fun isLockScreen(): Boolean = ActivityHelper.isLockScreen(this)
}
