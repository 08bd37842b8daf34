/*
 * Toggles and reads the enabled state of app components, validates file names, and kills the
 * background processes of home-screen packages. Platform errors are caught and printed, or, when
 * reading a component's state, mapped to -1.
 */
package app.media3

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import java.util.regex.Pattern

object ComponentUtils {

    fun setComponentEnabled(context: Context, enabled: Boolean, com: ComponentName) {
        val state = if (enabled) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }
        try {
            // DONT_KILL_APP keeps the app's process running while the component state changes.
            context.packageManager.setComponentEnabledSetting(com, state, PackageManager.DONT_KILL_APP)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Returns a PackageManager COMPONENT_ENABLED_STATE value, or -1 if the query throws.
     */
    fun getComponentEnabledState(context: Context, com: ComponentName): Int {
        return try {
            context.packageManager.getComponentEnabledSetting(com)
        } catch (_: Throwable) {
            -1
        }
    }

    fun isValidFileName(input: String): Boolean {
        if (input.isEmpty()) return false
        // Accepts any non-empty name free of / \ < > * ? | and the double quote; colons and
        // control characters still pass.
        val pattern = Pattern.compile("[^/\\\\<>*?|\"]+")
        val matcher = pattern.matcher(input)
        return matcher.matches()
    }

    fun killBackgroundApps(context: Context) {
        try {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            if (manager != null) {
                // The list comes from the HOME intent query, so only launcher packages are
                // targeted.
                val packages = ActivityIntents.getLauncherPackages(context)
                for (pkg in packages) {
                    manager.killBackgroundProcesses(pkg)
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
