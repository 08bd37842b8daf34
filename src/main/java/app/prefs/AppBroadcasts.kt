/*
 * Sends in-process broadcasts through a LocalBroadcastManager bound to GlobalApp's application,
 * and registers or unregisters receivers on that same manager. Each send helper builds an Intent
 * with a fixed action string and typed extras. A receiver must filter for the identical action and
 * read each extra with the getter that matches the type put here. Delivery stays inside the app
 * process and is queued on the main thread rather than run during the send call.
 */
package app.prefs

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alvato.vault.app.GlobalApp

/**
 * 发送本地广播，以及注册/注销接收者
 */
object AppBroadcasts {

    @JvmStatic
    fun sendIntent(intent: Intent) {
        LocalBroadcastManager.getInstance(GlobalApp.getApp())
            .sendBroadcast(intent)
    }

    @JvmStatic
    fun sendAction(action: String) {
        sendIntent(Intent(action))
    }

    /**
     * 注册接收者
     */
    fun registerReceiver2(receiver: BroadcastReceiver, filter: IntentFilter) {
        // runCatching swallows any exception and discards the result, so the caller gets no sign
        // that registration failed.
        runCatching {
            LocalBroadcastManager.getInstance(GlobalApp.getApp()).registerReceiver(receiver, filter)
        }
    }

    /**
     * 注销接收者
     */
    fun unregisterReceiver2(receiver: BroadcastReceiver) {
        // Exceptions are discarded here just as in registerReceiver2.
        runCatching {
            LocalBroadcastManager.getInstance(GlobalApp.getApp()).unregisterReceiver(receiver)
        }
    }

    /**
     * 发送Hiboard的结果展示事件
     */
    fun sendHiboardResultShow(tag: Long) {
        val intent = Intent().apply {
            action = "com.alvato.vault.ACTION_HIBOARD_RESULT_SHOW"
            // EXTRA_TAG is a Long here but an Int in the files and album broadcasts. Receivers
            // must use getLongExtra for this action and getIntExtra for the others.
            putExtra("EXTRA_TAG", tag)
        }
        LocalBroadcastManager.getInstance(GlobalApp.getApp()).sendBroadcast(intent)
    }

    /**
     * 发送主题变化通知
     */
    fun sendThemeChanged(skinId: String) {
        val intent = Intent().apply {
            action = "com.alvato.vault.ACTION_THEME_CHANGED"
            // EXTRA_VALUE also carries the skin id in sendSkinInstalled; receivers tell the two
            // apart only by the action.
            putExtra("EXTRA_VALUE", skinId)
        }
        LocalBroadcastManager.getInstance(GlobalApp.getApp()).sendBroadcast(intent)
    }

    /**
     * 发送用户信息变化事件
     */
    fun sendUserInfoChanged() {
        sendAction("com.alvato.vault.ACTION_USER_INFO_CHANGED")
    }

    /**
     * 发送数据更新事件
     */
    fun sendFilesChanged(tag: Int = 0) {
        // The default tag 0 is sent when the caller passes none, so a receiver cannot tell an
        // explicit 0 from an omitted tag.
        val intent = Intent("com.alvato.vault.ACTION_FILES_CHANGED").apply {
            putExtra("EXTRA_TAG", tag)
        }
        sendIntent(intent)
    }

    /**
     * 发送数据更新事件
     */
    fun sendGhostFilesChanged(tag: Int = 0) {
        val intent = Intent("com.alvato.vault.ACTION_GHOST_FILES_CHANGED").apply {
            putExtra("EXTRA_TAG", tag)
        }
        sendIntent(intent)
    }

    /**
     * 发送相册数据改变事件
     */
    fun sendAlbumChanged(albumId: String, type: Int, tag: Int) {
        // albumId, type and tag travel under the same keys as in sendGhostAlbumChanged. Only the
        // action differs, and here tag has no default.
        val intent = Intent("com.alvato.vault.ACTION_ALBUM_CHANGED").apply {
            putExtra("EXTRA_ALBUM_ID", albumId)
            putExtra("EXTRA_TYPE", type)
            putExtra("EXTRA_TAG", tag)
        }
        sendIntent(intent)
    }

    /**
     * 发送幽灵相册数据改变事件
     */
    fun sendGhostAlbumChanged(albumId: String, type: Int, tag: Int = 0) {
        val intent = Intent("com.alvato.vault.ACTION_GHOST_ALBUM_CHANGED").apply {
            putExtra("EXTRA_ALBUM_ID", albumId)
            putExtra("EXTRA_TYPE", type)
            putExtra("EXTRA_TAG", tag)
        }
        sendIntent(intent)
    }

    /**
     * 发送验证成功的事件
     */
    fun sendVerifySucceed(pkg: String) {
        val intent = Intent("com.alvato.vault.ACTION_VERIFY_SUCCEED").apply {
            putExtra("EXTRA_PKG_NAME", pkg)
        }
        LocalBroadcastManager.getInstance(GlobalApp.getApp()).sendBroadcast(intent)
    }

    /**
     * 发送已安装皮肤的事件
     */
    fun sendSkinInstalled(skinId: String) {
        val intent = Intent().apply {
            action = "com.alvato.vault.ACTION_SKIN_INSTALLED"
            putExtra("EXTRA_VALUE", skinId)
        }
        LocalBroadcastManager.getInstance(GlobalApp.getApp()).sendBroadcast(intent)
    }

    /**
     * 发送网络变化事件
     */
    fun sendNetStateChanged() {
        // sendAction broadcasts an Intent carrying only the action, so receivers of these events
        // get no extras.
        sendAction("com.alvato.vault.ACTION_NET_STATE_CHANGED")
    }

    fun sendGoogleAuthError() {
        sendAction("com.alvato.vault.ACTION_GOOGLE_AUTH_ERROR")
    }

    /**
     * 发送云任务完成事件
     */
    fun sendCloudTaskFinish(state: Int = 0) {
        // EXTRA_STATE defaults to 0; sendCloudSyncFinish uses the same key under a different
        // action.
        val intent = Intent().apply {
            action = "com.alvato.vault.ACTION_CLOUD_TASK_FINISH"
            putExtra("EXTRA_STATE", state)
        }
        sendIntent(intent)
    }

    fun sendCloudSyncFinish(state: Int = 0) {
        val intent = Intent().apply {
            action = "com.alvato.vault.ACTION_CLOUD_SYNC_FINISH"
            putExtra("EXTRA_STATE", state)
        }
        sendIntent(intent)
    }

    fun sendCloudSyncClosed() {
        sendAction("com.alvato.vault.ACTION_CLOUD_SYNC_CLOSED")
    }

    /**
     * 发送清理完成事件
     */
    fun sendCleanFinish() {
        sendAction("com.alvato.vault.ACTION_CLEAN_FINISH")
    }

    fun sendAppEnterBackground() {
        sendAction("com.alvato.vault.ACTION_APP_ENTER_BACKGROUND")
    }

    fun sendMoveInFinish() {
        sendAction("com.alvato.vault.ACTION_MOVE_IN_FINISH")
    }

    fun sendDataRestoreFinish() {
        sendAction("com.alvato.vault.ACTION_DATA_RESTORE_FINISH")
    }

    fun sendBreakinAlertUpdated() {
        sendAction("com.alvato.vault.ACTION_BREAKIN_ALERT_UPDATED")
    }
}
