package app.util

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Window helpers for screens drawn behind the system bars (viewers, players, lock setup).
 */
object ResourceUtils {

    /**
     * Lets the content draw behind transparent status and navigation bars; the screen applies the
     * insets itself.
     */
    fun setupWindow(activity: Activity) {
        val window = activity.window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
    }

    /**
     * The bars come back for a moment on a swipe from the edge.
     */
    fun hideSystemBars(activity: Activity) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.systemBars())
        }
    }

    fun showSystemBars(activity: Activity) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView)
            .show(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * The player's full-screen button turns the screen to landscape, and back to portrait.
     */
    fun enterFullscreen(activity: Activity) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    fun exitFullscreen(activity: Activity) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    fun isActivityUnusable(activity: Activity): Boolean {
        return activity.isFinishing || activity.isDestroyed
    }
}
