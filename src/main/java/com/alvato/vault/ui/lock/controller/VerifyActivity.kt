package com.alvato.vault.ui.lock.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.base.GuideFlowListener
import app.base.PageType
import app.fingerprint.AuthenticationCallback
import app.fingerprint.FingerprintLocker
import app.lock.factory.LockCoreFactory
import app.media3.ActivityIntents
import app.prefs.AppSettings
import com.alvato.vault.modules.lock.core.BaseLockView
import com.alvato.vault.modules.lock.core.LockListener
import com.alvato.vault.ui.ghost.controller.GhostMainActivity
import com.alvato.vault.ui.main.controller.MainActivity

/**
 * The unlock screen: hosts the lock view LockCoreFactory picks (PIN or pattern) and, when enabled,
 * fingerprint. The real password leads on to the main screen when the screen was opened as the
 * entry or with gotoCore, else it only closes to reveal the page below; the decoy password opens
 * the decoy vault.
 */
class VerifyActivity : BaseActivity(), GuideFlowListener, LockListener, AuthenticationCallback {
    companion object {
        private const val EXTRA_GOTO_CORE = "EXTRA_GOTO_CORE"
        private const val EXTRA_FROM_ENTRY = "EXTRA_FROM_ENTRY"

        fun start(context: Context, gotoCore: Boolean = false) {
            val intent = Intent(context, VerifyActivity::class.java)
            intent.putExtra(EXTRA_GOTO_CORE, gotoCore)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun launch(context: Context, fromEntry: Boolean) {
            val intent = Intent(context, VerifyActivity::class.java)
            intent.putExtra(EXTRA_FROM_ENTRY, fromEntry)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var lockView: BaseLockView
    private val fingerprintLocker by lazy { FingerprintLocker(this) }

    override fun getScreenMode(): PageType = PageType.IMMERSIVE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockView = LockCoreFactory.createLockCore(this)
        lockView.listener = this
        // Locking this app itself: the view reports success here instead of fading out.
        lockView.updateLockPackage(packageName)
        setContentView(lockView)
        fingerprintLocker.setCallback(this)
    }

    override fun onResume() {
        super.onResume()
        lockView.onResumeAd()
        restartFingerprint()
    }

    override fun onPause() {
        super.onPause()
        lockView.onPauseAd()
        fingerprintLocker.cancel()
    }

    override fun onStop() {
        super.onStop()
        lockView.onAppBackground()
    }

    override fun onDestroy() {
        super.onDestroy()
        lockView.onAdDestroy()
    }

    /**
     * Starts a new fingerprint attempt, when fingerprint unlock is on.
     */
    fun restartFingerprint() {
        fingerprintLocker.cancel()
        if (AppSettings.isFingerprintAuthEnabled()) {
            fingerprintLocker.authenticate2()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back never passes the lock; it leaves for the home screen.
        ActivityIntents.goToHome(this)
    }

    private fun onVerified(real: Boolean) {
        if (real) {
            if (intent.getBooleanExtra(EXTRA_FROM_ENTRY, false) || intent.getBooleanExtra(EXTRA_GOTO_CORE, false)) {
                MainActivity.startSmart(this)
            }
        } else {
            GhostMainActivity.startAuto(this)
        }
        finish()
    }

    override fun onUnlockSuccess(view: BaseLockView, result: Boolean) {
        onVerified(result)
    }

    override fun onUnlockFailure(view: BaseLockView) {
    }

    override fun onBack(view: BaseLockView) {
        ActivityIntents.goToHome(this)
    }

    override fun onCancel(view: BaseLockView) {
        ActivityIntents.goToHome(this)
    }

    override fun onLockCancel(view: BaseLockView) {
        ActivityIntents.goToHome(this)
    }

    override fun onAction(view: BaseLockView) {
        // This version has no password-reset flow to open from the lock.
    }

    override fun onDismissStart(view: BaseLockView) {
    }

    override fun onDismiss(view: BaseLockView) {
        finish()
    }

    override fun onAuthenticationSucceeded() {
        lockView.setFingerprintState(1)
        onVerified(true)
    }

    override fun onAuthenticationFailed() {
        lockView.setFingerprintState(2)
    }

    override fun onAuthenticationCancelled() {
    }

    override fun onAuthenticationError() {
    }

    override fun onAuthenticationHelp(helpString: CharSequence?) {
    }

    override fun onAuthenticationStarted() {
    }

    override fun onAuthenticationStopped() {
    }
}
