package app.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import app.ads.AdManager
import app.media3.PermissionHelper as PermissionUtils
import app.prefs.AppSettings
import app.prefs.PermissionHelper as PrefsPermissionHelper
import app.skin.PopupStyle
import app.skin.ThemeIconLists
import app.util.ResourceUtils
import dialog.MessageDialogFragment

/**
 * Base of the app's screens: theme and window mode, first/later resume hooks, a main-thread
 * handler, the loading dialog, results through launchIntent and the storage permission flow.
 */
abstract class BaseActivity : AppCompatActivity() {
    private var resumedOnce = false
    private var loadingDialog: MessageDialogFragment? = null
    private var resultCallback: ((ActivityResult) -> Unit)? = null

    /**
     * Registered while the activity is constructed, as the result API requires.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val callback = resultCallback
        resultCallback = null
        callback?.invoke(result)
    }

    /**
     * Bound to the main looper; messages without a callback go to onMessage.
     */
    protected val handler: Handler by lazy {
        Handler(Looper.getMainLooper()) { msg ->
            onMessage(msg)
            true
        }
    }

    val isNightMode: Boolean
        get() = (Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    protected open fun getScreenMode(): PageType = PageType.DEFAULT

    /**
     * Picks the theme variant for the selected theme colour; dark mode always uses the first one.
     */
    protected open fun getPopupStyle(): PopupStyle = PopupStyle.DEFAULT

    protected open fun setupWindow() {
        if (getScreenMode() == PageType.IMMERSIVE) {
            ResourceUtils.setupWindow(this)
        }
    }

    // Dark mode's own setting, not the system's, decides the night resources (values-night).
    override fun attachBaseContext(newBase: Context) {
        delegate.localNightMode = if (ThemeIconLists.isDarkTheme()) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val index = if (ThemeIconLists.isDarkTheme()) 0 else AppSettings.getThemeSelectIndex()
        val themeRes = ThemeIconLists.getIconRes(getPopupStyle(), index)
        if (themeRes != -1) {
            setTheme(themeRes)
        }
        super.onCreate(savedInstanceState)
        setupWindow()
        if (AppSettings.isScreenshotProtection()) {
            keepScreenOn()
        }
    }

    override fun onResume() {
        super.onResume()
        if (resumedOnce) {
            onResumeAgain()
        } else {
            resumedOnce = true
            onFirstResume()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    protected open fun onFirstResume() {}

    protected open fun onResumeAgain() {}

    /**
     * Subclasses call this from onCreate once their views exist.
     */
    protected open fun initData() {}

    /**
     * Receivers registered by subclasses forward their broadcasts here.
     */
    protected open fun onBroadcastReceived(context: Context, intent: Intent) {}

    protected open fun onMessage(msg: Message) {}

    /**
     * A newer post with the same what replaces the pending one; the block bypasses onMessage.
     */
    protected fun postDelayed(what: Int, delay: Long, block: () -> Unit) {
        handler.removeMessages(what)
        val msg = Message.obtain(handler) { block() }
        msg.what = what
        handler.sendMessageDelayed(msg, delay)
    }

    protected open fun isAdEnabled(): Boolean = false

    protected open fun shouldShowAd(): Boolean = AdManager.isAdsAllowed(this)

    protected open fun initAds() {
        if (isAdEnabled()) {
            AdManager.initialize(this)
        }
    }

    /**
     * Screenshot protection on: GlobalApp.hideSecureContent calls this on every open activity.
     */
    fun keepScreenOn() {
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * Screenshot protection off (GlobalApp.showSecureContent).
     */
    fun allowScreenOff() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * Back as AppCompatActivity handles it, past any override of onBackPressed.
     */
    fun superBackPressed() {
        super.onBackPressed()
    }

    open fun showLoading(message: String, cancelable: Boolean) {
        dismissLoading()
        loadingDialog = MessageDialogFragment.show(supportFragmentManager, message).also {
            it.setDismissible(cancelable)
        }
    }

    open fun dismissLoading() {
        loadingDialog?.dismissSafely()
        loadingDialog = null
    }

    /**
     * Starts the intent and hands its result to callback. A later launch replaces a pending
     * callback.
     */
    fun launchIntent(intent: Intent, callback: (ActivityResult) -> Unit) {
        resultCallback = callback
        resultLauncher.launch(intent)
    }

    //==========================================================================================
    // Storage permission. Runtime requests use request code 101 (the camera 103), the settings
    // screen 6001 and all-files access 6003.

    fun checkStoragePermission() {
        if (PermissionUtils.hasStoragePermission(this)) {
            onStorageGranted()
        } else {
            checkStoragePermission(this)
        }
    }

    /**
     * From Android 11 on, storage means all-files access, granted in system settings.
     */
    fun requestAllFilesAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PermissionUtils.openAllFilesAccessSettings(this, 6003)
        } else {
            checkStoragePermission()
        }
    }

    fun requestStoragePermission(onGranted: () -> Unit, onDenied: () -> Unit) {
        PrefsPermissionHelper.requestStoragePermissions(this, onGranted, onDenied)
    }

    protected open fun onStorageGranted() {}

    protected open fun onStorageDenied() {}

    /**
     * Back from the settings screen without storage access.
     */
    protected open fun onAuthFailed() {}

    protected open fun onManageStorageGranted() {}

    protected open fun onManageStorageDenied() {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 101 || requestCode == 103) {
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                onStorageGranted()
            } else {
                onStorageDenied()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            6001 -> {
                if (PermissionUtils.hasStorageAccess(this)) onStorageGranted() else onAuthFailed()
            }
            6003 -> {
                if (PermissionUtils.hasStorageAccess(this)) onManageStorageGranted() else onManageStorageDenied()
            }
        }
    }

    companion object {
        private fun storagePermission(): String {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Manifest.permission.READ_EXTERNAL_STORAGE else Manifest.permission.WRITE_EXTERNAL_STORAGE
        }

        /**
         * Records the request (type 101) so a later denial without rationale reads as permanent.
         */
        fun checkStoragePermission(activity: Activity) {
            PrefsPermissionHelper.savePermissionState(activity, 101)
            ActivityCompat.requestPermissions(activity, arrayOf(storagePermission()), 101)
        }

        fun checkCameraPermission(activity: Activity) {
            PrefsPermissionHelper.savePermissionState(activity, 103)
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 103)
        }
    }
}
