/*
 * Application entry point. Through ActivityLifecycleCallbacks it tracks every live activity in
 * creation order, plus the current one, which AppLifecycleObserver reads on resume. It holds the
 * offline-mode flag that enterOfflineMode sets and a 30-second delayed call clears. It serves key
 * material fetched lazily from SafeKey and cached in fields. onCreate wires the observers,
 * receivers and services in a fixed order.
 */
package com.alvato.vault.app

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import app.ads.AdManager
import app.base.BaseActivity
import app.billing.AppHelper
import app.billing.ReviewPrompt
import app.billing2.VipSubscriptions
import app.config.RemoteConfigManager
import app.core.BaseApplication
import app.ext.isLockActivity as isProtectedPage
import app.googleauth.GoogleAuthHelper
import app.beltato.BeltaToService
import app.launcher.DisguiseController
import app.launcher.ToolAliasController
import app.media3.WebViewHelper
import app.prefs.AppSettings
import app.resources.ColorRes
import app.util.removeElement
import app.util.safeAddLast
import app.util.getColorCompat
import com.alvato.support.safe.SafeKey
import com.alvato.vault.receiver.CoreReceiver
import com.safedk.android.internal.DexBridge
import com.safedk.android.utils.Logger
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import app.log.Logger2
import screen.ScreenReceiver

class GlobalApp : BaseApplication(), Application.ActivityLifecycleCallbacks {
    /**
     * Activities in creation order: added when created and removed when destroyed.
     * hideSecureContent, showSecureContent, finishAllActivities and recreateActivities walk this
     * list.
     */
    private val activityStack by lazy { LinkedList<Activity>() }
    private val coreReceiver: BroadcastReceiver by lazy { CoreReceiver() }
    private val screenReceiver: BroadcastReceiver by lazy { ScreenReceiver() }

    // 是否处于离线模式，true 表示离线模式
    private val offlineMode by lazy { AtomicBoolean(false) }
    private val backgroundView by lazy {
        View(this).also {
            it.setBackgroundColor(getColorCompat(ColorRes.background))
        }
    }

    /**
     * Set on both start and resume, but cleared only when that same activity is destroyed, so it
     * can still point to a paused or stopped activity.
     */
    var currentActivity: Activity? = null
        private set

    /**
     * Caches for the getters below: each one is filled from SafeKey on first use. An empty native
     * result is not kept, so the next read calls the library again.
     */
    private var keyBytes: ByteArray = emptyBytes
    private var ivBytes: ByteArray = emptyBytes
    private var logBytes: ByteArray = emptyBytes
    private var emailKeyBytes: ByteArray = emptyBytes
    private var lastEmail = ""
    private var secret = ""

    /**
     * Not cached: every read asks GoogleAuthHelper for the token of the current user email, and a
     * null token becomes an empty string.
     */
    override val token: String get() = GoogleAuthHelper.getAccessToken(this, AppSettings.getUserEmail()) ?: ""
    override val privateKey: ByteArray get() {
        if (keyBytes.isNotEmpty()) return keyBytes

        val email = AppSettings.getUserEmail()
        // Without a signed-in email no key is derived and nothing is cached, so a later read after
        // sign-in derives it.
        if (email.isEmpty()) return emptyBytes

        keyBytes = SafeKey().getKeyBytes(email)
        return keyBytes
    }
    override val publicKey: ByteArray get() {
        if (ivBytes.isNotEmpty()) return ivBytes
        ivBytes = SafeKey().getIvBytes("com.alvato.vault")
        return ivBytes
    }

    override val salt: ByteArray get() {
        if (logBytes.isNotEmpty()) return logBytes
        logBytes = SafeKey().getLogBytes("com.alvato.vault")
        return logBytes
    }

    /**
     * Only a non-empty email is cached; until then every read goes back to AppSettings.
     */
    override val email: String get() {
        if (secret.isNotEmpty()) return secret
        secret = AppSettings.getUserEmail()
        return secret
    }

    /**
     * Keeps one email's key at a time. Example: toBytes("a") twice calls SafeKey once, and a
     * following toBytes("b") calls it again and replaces the cached "a" key.
     */
    override fun toBytes(email: String): ByteArray {
        if (email.isEmpty()) return emptyBytes
        if (lastEmail == email && emailKeyBytes.isNotEmpty()) return emailKeyBytes

        emailKeyBytes = SafeKey().getKeyBytes(email)
        lastEmail = email
        return emailKeyBytes
    }

    override fun isSignedIn(): Boolean {
        return false
    }

    override fun clearSession() {
        enterOfflineMode()
    }

    override fun isTestMode(): Boolean {
        // Every non-VIP user counts as test mode.
        return !VipSubscriptions.isVip(this)
    }


    override fun onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/alvato/vault/app/GlobalApp;->onCreate()V")
        DexBridge.appClassOnCreateBefore(this)
        super.onCreate()

        Logger2.instance.info("Vault", "onCreate")
        // Adds the observer that drives verification on resume and the offline window on stop.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())

        // Registered in onCreate, before any activity is created, so activityStack and
        // currentActivity see every activity.
        registerActivityLifecycleCallbacks(this)
        AppHelper.also {
            it.initTheme(this)
            it.registerSystemReceiver(this, coreReceiver)
            it.registerThemeReceiver(screenReceiver)
        }

        AppState.instance.init(this)
        ReviewPrompt.updateLaunchTime(this)
        BeltaToService.instance.registerReceiver()

        ToolAliasController.syncAliasStates(this)
        DisguiseController.syncHideInletState(this)
        RemoteConfigManager.initRemoteConfig(this)
    }

    /**
     * Sets the flag that AppLifecycleObserver.onResume checks to skip verification; the delayed
     * call below clears it after 30000 ms.
     */
    fun enterOfflineMode() {
        Logger2.instance.debug("Vault", "enterOfflineMode")

        offlineMode.set(true)
        // Offline mode ends by itself after 30 seconds
        this.postDelayed(256, 30000L) {
            exitOfflineMode()
        }
    }

    fun hideSecureContent() {
        // Only BaseActivity instances are affected; any other activity is skipped.
        activityStack.forEach {
            (it as? BaseActivity)?.keepScreenOn()
        }
    }

    /**
     * finish() only requests finishing, so clearing here empties the stack at once, before the
     * destroy callbacks remove each entry.
     */
    fun finishAllActivities() {
        activityStack.forEach {
            it.finish()
        }
        activityStack.clear()
    }

    /**
     * Reached from the 30-second timer, onEnterHome and onEnterRecentApps.
     */
    fun exitOfflineMode() {
        Logger2.instance.debug("Vault", "exitOfflineMode")
        offlineMode.set(false)
    }

    /**
     * Called just before the app hands the screen to another app or a system page (sharing,
     * camera, permission or settings screens, device admin, the Play Store, a picker): each opens
     * the offline window, so a return within 30 seconds skips the lock check.
     */
    fun markExternalLaunch() = enterOfflineMode()
    fun prepareExternalLaunch() = enterOfflineMode()
    fun prepareCameraLaunch() = enterOfflineMode()
    fun prepareForPermissionRequest() = enterOfflineMode()
    fun markLeavingApp() = enterOfflineMode()
    fun markUserActive() = enterOfflineMode()
    fun requestReset() = enterOfflineMode()
    fun onHaltAdShow() = enterOfflineMode()
    fun onRateRequested() = enterOfflineMode()
    fun onRateGuide() = enterOfflineMode()

    fun showSecureContent() {
        activityStack.forEach {
            (it as? BaseActivity)?.allowScreenOff()
        }

    }

    /**
     * Counts activities created and not yet destroyed, including stopped ones.
     */
    val activityCount: Int get() {
        return activityStack.size
    }

    /**
     * Runs before onCreate. The WebView data directory suffix is set before any WebView can exist,
     * and a MultiDex failure is only printed, so startup continues.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        WebViewHelper.setWebViewDataDirectorySuffix(this)

        try {
            MultiDex.install(this)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * True while the whole process is at least STARTED, that is when any activity is visible.
     */
    val isForeground: Boolean get() {
        return when (ProcessLifecycleOwner.get().lifecycle.currentState) {
            Lifecycle.State.STARTED, Lifecycle.State.RESUMED -> true
            else -> false
        }
    }

    val isOfflineMode: Boolean get() = offlineMode.get()

    /**
     * Going home ends the offline window, so the next return to a protected page asks for
     * verification.
     */
    fun onEnterHome() {
        Logger2.instance.debug("Vault", "onWillEnterHome")

        exitOfflineMode()
    }

    fun onEnterRecentApps() {
        Logger2.instance.debug("Vault", "onWillEnterRecentApps")

        exitOfflineMode()
    }

    /**
     * Iterates over a copy, because recreate can destroy and create activities, and the callbacks
     * then change activityStack during the loop.
     */
    fun recreateActivities() {
        val activities = mutableListOf<Activity>()
        activities.addAll(activityStack)
        activities.forEach {
            it.recreate()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityStack.safeAddLast(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityStack.removeElement(activity)
        if (activity == currentActivity) {
            currentActivity = null
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    /**
     * isDirty is consumed by the first activity started after it is set. Only when that activity
     * is a protected page is canShowSlotB called.
     */
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
        val appState = AppState.instance
        if (appState.isDirty) {
            appState.isDirty = false
            if (activity.isProtectedPage()) {
                AdManager.canShowSlotB(activity)
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    companion object {
        /**
         * The cast throws a ClassCastException if the registered application is not a GlobalApp.
         */
        val instance: GlobalApp get() = BaseApplication.getInstance() as GlobalApp
        val context: Context get() = instance
        // The other forms callers use; the JVM name avoids a clash with instance's getter.
        @JvmName("obtainInstance") fun getInstance(): GlobalApp = instance
        fun instance(): GlobalApp = instance
        fun getApp(): GlobalApp = instance
        fun get(): GlobalApp = instance
        /**
         * One shared zero-length array that all the empty returns and the initial cache values
         * point to.
         */
        private val emptyBytes = ByteArray(0)
    }
}
