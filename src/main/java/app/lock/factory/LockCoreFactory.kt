/*
 * Picks the lock view to build: a LockToolbarView when AppSettings reports a number lock password,
 * otherwise a LockToolbarPanel, both returned as BaseLockView.
 */
package app.lock.factory

import android.content.Context
import app.prefs.AppSettings
import app.view.LockToolbarPanel
import app.view.LockToolbarView
import com.alvato.vault.modules.lock.core.BaseLockView

object LockCoreFactory {
    fun createLockCore(context: Context): BaseLockView {
        if (AppSettings.hasNumberLockPassword()) {
            return LockToolbarView(context)
        }
        else {
            return LockToolbarPanel(context)
        }
    }
}
