/*
 * Chooses the dialog theme: the dark dialog style only when isEnabled() and the dark-mode setting
 * are both true, otherwise the inherited theme.
 */
package app.dialog2

import app.prefs.AppSettings
import com.alvato.vault.R
import dialog.BaseDialogFragment

abstract class GatedDialogBase : BaseDialogFragment() {

    override fun getThemeResId(): Int {
        if (!isEnabled() || !AppSettings.isThemeDarkMode()) {
            return super.getThemeResId()
        }
        return R.style.Theme_Dialog_Dark
    }

    protected open fun isEnabled(): Boolean = true
}
