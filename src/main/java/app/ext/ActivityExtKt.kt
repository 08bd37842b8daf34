/*
 * True only for a LockActivity whose isLockScreen() returns true.
 */
package app.ext

import android.app.Activity
import app.base.AlbumEventListener as LockActivity

fun Activity.isLockActivity(): Boolean {
    return this is LockActivity && this.isLockScreen()
}
