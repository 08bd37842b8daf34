package app.launcher

import android.content.ComponentName
import android.content.Context
import app.billing.AppHelper
import app.media3.ComponentUtils
import app.prefs.AppSettings
import com.alvato.vault.ui.calculator.controller.CalculatorActivity
import com.alvato.vault.ui.flashlight.controller.FlashlightActivity
import com.alvato.vault.ui.secdoor.controller.BoosterActivity

/**
 * The disguise tools. Each id is also the name of a launcher alias of that tool in the manifest;
 * the chosen one (AppSettings.getSecdoorApp) is the only alias enabled and replaces the vault's own
 * launcher icon.
 */
object ToolAliasController {
    private val toolIds = arrayOf(
        "com.alvato.vault.calculator",
        "com.alvato.vault.boost",
        "com.alvato.vault.flashlight",
    )

    fun hasSelectedTool(): Boolean {
        return AppSettings.getSecdoorApp().isNotEmpty()
    }

    fun selectTool(context: Context, appId: String) {
        AppSettings.setSecdoorApp(appId)
        syncAliasStates(context)
    }

    /**
     * Drops the chosen tool: every alias goes off and the vault's own icon comes back.
     */
    fun enableTools(context: Context) {
        AppSettings.setSecdoorApp("")
        syncAliasStates(context)
    }

    /**
     * Brings the launcher components in line with the stored choice; the vault's own icon stays off
     * while a tool stands in for it or the app is hidden.
     */
    fun syncAliasStates(context: Context) {
        val selected = AppSettings.getSecdoorApp()
        for (toolId in toolIds) {
            ComponentUtils.setComponentEnabled(context, toolId == selected, ComponentName(context.packageName, toolId))
        }
        AppHelper.setLauncherEnabled(context, selected.isEmpty() && !AppSettings.isHideAppOn())
    }

    /**
     * Opens the tool with that id; its hidden entry leads to the lock when gotoLock is set and on to
     * the main screen when gotoCore is set. Returns false for an empty or unknown id.
     */
    fun launchTool(context: Context, appId: String, gotoLock: Boolean = true, gotoCore: Boolean = true): Boolean {
        when (appId) {
            "com.alvato.vault.calculator" -> CalculatorActivity.start(context, gotoLock, gotoCore)
            "com.alvato.vault.boost" -> BoosterActivity.start(context, gotoLock, gotoCore)
            "com.alvato.vault.flashlight" -> FlashlightActivity.start(context, gotoLock, gotoCore)
            else -> return false
        }
        return true
    }
}
