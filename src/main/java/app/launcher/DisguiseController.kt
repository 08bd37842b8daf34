package app.launcher

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.billing.AppHelper
import app.media3.ComponentUtils
import app.prefs.AppSettings
import com.alvato.vault.ui.common.controller.HideInletActivity

/**
 * Hide app: while it is on, the vault's launcher icon is off and HideInletActivity, the entry the
 * system and the gallery can still open, is the way in.
 */
object DisguiseController {
    fun enableDisguise(context: Context) {
        AppSettings.setHideAppOn(true)
        syncHideInletState(context)
    }

    fun disableDisguise(context: Context) {
        AppSettings.setHideAppOn(false)
        syncHideInletState(context)
    }

    fun syncHideInletState(context: Context) {
        val hidden = AppSettings.isHideAppOn()
        ComponentUtils.setComponentEnabled(context, hidden, ComponentName(context, HideInletActivity::class.java))
        AppHelper.setLauncherEnabled(context, !hidden && !ToolAliasController.hasSelectedTool())
    }

    /**
     * Opens the system gallery, from which the hidden vault is entered.
     */
    fun openGallery(activity: Activity) {
        try {
            activity.startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY))
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
