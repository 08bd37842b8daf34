/*
 * Checks the disguise round trip. Selecting the calculator alias enables it and disables
 * LauncherActivity. LauncherActivity started with that alias as an extra then opens
 * CalculatorActivity, and enableTools puts both enabled states back.
 */
package app.launcher

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import com.alvato.vault.ui.calculator.controller.CalculatorActivity
import com.alvato.vault.ui.common.controller.LauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ToolAliasControllerTest {

    @Test
    fun chosenDisguiseReplacesTheLauncherIconAndOpensItsTool() {
        val app = RuntimeEnvironment.getApplication()
        val pm = app.packageManager
        // The alias is named only by a string, as no class is referenced for it.
        val calculator = ComponentName(app, "com.alvato.vault.calculator")
        val launcher = ComponentName(app, LauncherActivity::class.java)

        ToolAliasController.selectTool(app, "com.alvato.vault.calculator")
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(calculator))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(launcher))

        // The alias name goes in the "alias" extra. setup runs the activity through create and
        // resume, and the activity it starts is read from the application's shadow.
        Robolectric.buildActivity(LauncherActivity::class.java,
            Intent(app, LauncherActivity::class.java).putExtra("alias", "com.alvato.vault.calculator")).setup()
        assertEquals(CalculatorActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        ToolAliasController.enableTools(app)
        // After enableTools the states are the reverse of those just after selectTool.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(calculator))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(launcher))
    }
}
