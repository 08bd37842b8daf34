/*
 * Runs a singleton service that reacts to vault broadcasts and an automatic schedule by starting
 * one of two background jobs: a keep run through doStartKeep, or a rewrite of all ghost metadata.
 * Broadcasts reach onReceive2 only after registerReceiver is called. onReceive2 and onCancel then
 * route to onFinish (keep run) or onStart (ghost rewrite). Each job first checks device support.
 * The keep run is also guarded by the shared runningFlag and cancelFlag.
 */
package app.beltato

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import app.billing.AppHelper
import app.prefs.AppBroadcasts
import app.prefs.AppSettings
import app.prefs.ConfigPrefs

import com.alvato.vault.modules.ghost.GhostMetadataManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.log.Logger2

class BeltaToService private constructor () : BeltaTo() {

    companion object {
        /**
         * The instance is built on first access of instance, and the private constructor means
         * this is the only way to create one.
         */
        private val instanceLazy: Lazy<BeltaToService> = lazy {BeltaToService() }
        val instance by instanceLazy
    }

    /**
     * The receiver only forwards to onReceive2, so the routing by action can be overridden in one
     * place.
     */
    private val ghostReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onReceive2(context, intent)
        }
    }

    override fun onStart() {
        super.onStart()
        Logger2.log("BeltaTo", "startGhostJob")
        if (!AppHelper.isDeviceSupported(app)) {
            Logger2.log("BeltaTo", "3 Not Vault Perms")
            return
        }

        // The coroutine starts on Main, but the metadata rewrite itself runs on IO and nothing
        // waits for its result.
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                GhostMetadataManager.rewriteAllMetadata()
            }
        }
    }

    override fun onFinish() {
        super.onFinish()
        Logger2.log("BeltaTo", "startJob")
        if (!AppHelper.isDeviceSupported(app)) {
            Logger2.log("BeltaTo", "2 Not Vault Perms")
            return
        }
        // A keep run already in progress makes this call return. Otherwise the flag is set, and
        // cancelFlag is cleared so the new run does not start out cancelled.
        if (runningFlag.get()) return
        runningFlag.set(true)
        cancelFlag.set(false)

        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                doStartKeep()
            }
            // Both flags are reset on Main after doStartKeep returns, so a later broadcast or auto
            // start can begin a new run.
            runningFlag.set(false)
            cancelFlag.set(false)
    }
    }

    fun registerReceiver() {
        IntentFilter().apply {
            addAction("com.alvato.vault.ACTION_FILES_CHANGED")
            addAction("com.alvato.vault.ACTION_ALBUM_CHANGED")
            addAction("com.alvato.vault.ACTION_GHOST_FILES_CHANGED")
            addAction("com.alvato.vault.ACTION_GHOST_ALBUM_CHANGED")
        }.also {
            AppBroadcasts.registerReceiver2(ghostReceiver, it)
        }
    }

    override fun onReceive2(context: Context, intent: Intent) {
        super.onReceive2(context, intent)
        // File and album changes start a keep run, and the ghost variants start the ghost metadata
        // rewrite. Any other action is ignored.
        when(intent.action){
            "com.alvato.vault.ACTION_FILES_CHANGED" -> onFinish()  // startJob
            "com.alvato.vault.ACTION_ALBUM_CHANGED" -> onFinish()  // startJob
            "com.alvato.vault.ACTION_GHOST_FILES_CHANGED" -> onStart()  // startGhostJob
            "com.alvato.vault.ACTION_GHOST_ALBUM_CHANGED" -> onStart()  // startGhostJob

            else -> {}
        }
    }

    override fun onCancel() {
        super.onCancel()
        Logger2.log("BeltaTo", "autoStartJob")
        // Checks run in order: a running keep job, then device support, then whether a real
        // restore has happened. Any failing check stops the auto start.
        if (runningFlag.get()) return
        if (!AppHelper.isDeviceSupported(app)) {
            Logger2.log("BeltaTo", "1 Not Vault Perms")
            return
        }
        if (!ConfigPrefs.realRestoreYet) {
            Logger2.log("BeltaTo", "RealRestoreYet NO")
            return
        }
        // When auto keep is due, the keep time is stored before both jobs are launched.
        if (AppSettings.isAutoKeepDue()){
            // uses the default keep time
            AppSettings.setAutoKeepTime()
            onFinish()  // startJob
            onStart()  // startGhostJob
        }
    }

}
