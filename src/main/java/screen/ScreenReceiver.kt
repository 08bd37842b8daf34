package screen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.ui.lock.controller.VerifyActivity

/**
 * App-wide receiver of lock-skin changes (AppHelper.registerThemeReceiver): a lock screen open when
 * a new skin is applied is rebuilt so it shows that skin.
 */
class ScreenReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "com.alvato.vault.ACTION_THEME_CHANGED") return
        (GlobalApp.instance.currentActivity as? VerifyActivity)?.recreate()
    }
}
