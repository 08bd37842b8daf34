/*
 * Picks the dark bottom-sheet theme whenever dark mode is on, and the inherited theme otherwise.
 */
package app.dialog2

import app.prefs.AppSettings
import com.alvato.vault.R
import dialog.BaseBottomSheetDialogFragment

abstract class ProAwareBase : BaseBottomSheetDialogFragment() {

    override fun getThemeResId(): Int {
        if (AppSettings.isThemeDarkMode()) {
            return R.style.Theme_Bottom_Dark
        }
        return super.getThemeResId()
    }
}
