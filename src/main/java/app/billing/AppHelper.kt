package app.billing

import android.app.Activity
import android.app.ActivityManager
import android.app.admin.DevicePolicyManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ShortcutManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.widget.ImageView

import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alvato.vault.app.GlobalApp
import com.alvato.vault.receiver.AppDeviceAdminReceiver
import com.alvato.vault.ui.common.controller.LauncherActivity

import app.icons.loader.AppModel
import app.base.BaseActivity as BaseMediaActivity
import app.resources.DimenRes
import app.resources.DrawableRes2 as DrawableRes
import app.resources.StringIds
import app.media3.AppUtils
import app.media3.ComponentUtils
import app.media3.IdGenerator
import app.media3.NetworkMonitor
import app.media3.PermissionHelper
import app.prefs.AppBroadcasts
import app.prefs.AppSettings
import app.storage.paths.VaultPaths
import app.util.registerReceiverCompat
import app.util.getHostActivity
import app.base.AlbumEventListener

import java.io.File
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 应用级帮助工具类
 * 提供各种工具方法，包括广播处理、权限控制等
 */
object AppHelper {

    /**
     * The same broadcast is sent whether the network comes up or drops, so receivers must query
     * the current state themselves.
     */
    private fun runOnEnable() {
        AppBroadcasts.sendNetStateChanged()
    }

    private fun runOnDisable() {
        AppBroadcasts.sendNetStateChanged()
    }

    /**
     * The explanation is the two strings joined by a blank line, and it is shown on the system's
     * device admin consent screen.
     */
    fun createDeviceAdminIntent(context: Context, admin: ComponentName): Intent {
        val explanation = "${context.getString(StringIds.deviceAdminExplanation)}\n\n${context.getString(StringIds.deviceAdminExplanationExtra)}"
        return Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN).apply {
            putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin)
            putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, explanation)
        }
    }

    /**
     * 注册主题变更广播接收器
     * @param receiver 接收主题变更的广播接收器
     */
    fun registerThemeReceiver(receiver: BroadcastReceiver) {
        // A registration failure is only printed, which leaves the receiver silently unregistered.
        try {
            val themeFilter = IntentFilter().apply {
                addAction("com.alvato.vault.ACTION_THEME_CHANGED")
            }
            AppBroadcasts.registerReceiver2(receiver, themeFilter)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun initTheme(context: Context) {
        // The first lambda runs when the network is enabled and the second when it is disabled;
        // both send the same broadcast.
        NetworkMonitor.listenNetworkChanges(context, { runOnEnable() }, { runOnDisable() })
    }

    /**
     * 注册系统广播接收器
     * @param context 上下文
     * @param receiver 广播接收器
     */
    fun registerSystemReceiver(context: Context, receiver: BroadcastReceiver) {
        try {
            val filter = IntentFilter().apply {
                addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS")
                addAction("com.alvato.vault.ACTION_CLICK_FOREGROUND_NOTIFICATION")
            }
            context.registerReceiverCompat(receiver, filter)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    /**
     * 移除默认的设备管理员权限
     * @param context 上下文
     */
    fun removeDefaultDeviceAdmin(context: Context) {
        removeDeviceAdmin(context, ComponentName(context, AppDeviceAdminReceiver::class.java))
    }

    fun removeDeviceAdmin(context: Context, admin: ComponentName) {
        // This is a no-op when the service is unavailable. Unlike most helpers here, exceptions
        // from removal are not caught.
        val devicePolicyManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as? DevicePolicyManager?
        devicePolicyManager ?: return

        devicePolicyManager.removeActiveAdmin(admin)
    }

    /**
     * 移除启动器快捷方式
     * 根据不同版本的Android系统使用不同的方法移除快捷方式
     * @param context 上下文
     */
    fun removeLauncherShortcut(context: Context) {
        // Pinned shortcuts use ShortcutManager from API 26; older launchers use the uninstall
        // broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            removePinnedShortcuts(context)
        } else {
            removeLegacyShortcut(context)
        }
    }

    /**
     * 移除快捷方式(Android 8.0+)
     * @param context 上下文
     */
    fun removePinnedShortcuts(context: Context) {
        try {
            val shortcutManager = context.getSystemService(Context.SHORTCUT_SERVICE) as? ShortcutManager?
            if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported) {
                shortcutManager.removeAllDynamicShortcuts()
                shortcutManager.disableShortcuts(shortcutManager.pinnedShortcuts.filter { !it.isImmutable }.map { it.id })
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 移除传统版本(Android 8.0以下)的快捷方式
     * @param context 上下文
     */
    fun removeLegacyShortcut(context: Context) {
        try {
            // For the launcher to match the shortcut, the name and target intent must equal those
            // used when it was installed.
            val appName = context.packageManager.getApplicationLabel(context.applicationInfo).toString()
            val activeIntent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
                setClassName(context.packageName, LauncherActivity::class.java.name)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

            val intent = Intent("com.android.launcher.action.UNINSTALL_SHORTCUT").apply {
                putExtra(Intent.EXTRA_SHORTCUT_NAME, appName)
                putExtra(Intent.EXTRA_SHORTCUT_INTENT, activeIntent)
                putExtra("duplicate", false)
            }
            context.sendBroadcast(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 发送反馈邮件
     * @param context 上下文
     * @param emailAddr 反馈邮箱地址，默认为支持邮箱
     */
    fun sendFeedbackEmail(context: Context, emailAddr: String = "support@mail.example") {
        try {
            val locale = Locale.getDefault()
            val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
            // 构建邮件主题
            val emailSub = "${appName}-v${AppUtils.getVersionName(context)}"
            // 构建邮件正文，包含设备信息
            val emailContent = "\n\n\n\n---------------------------\nModel:${Build.MODEL}\nSDK:${Build.VERSION.RELEASE}" +
                    "\nVersion:${AppUtils.getVersionName(context)}\nCountry:${locale.country}" +
                    "\nLanguage:${locale.language}\npkg:${context.packageName}"

            val emailIntent = Intent(Intent.ACTION_SENDTO)
            // 只有邮件客户端可以处理这个Intent
            emailIntent.data = Uri.parse("mailto:")
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddr))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSub)
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailContent)
            // Exception also covers the case where no email app can take the intent.
            context.startActivity(emailIntent)
        } catch ( e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 加载应用图标到ImageView
     * @param pkg 应用包名
     * @param view 目标ImageView
     */
    fun loadAppIcon(pkg: String, view: ImageView) {
        // The request is bound to the host activity's lifecycle. The default icon is used both
        // while loading and when the icon cannot be resolved.
        Glide.with(view.getHostActivity())
                .load(AppModel(pkg))
                .placeholder(DrawableRes.ic_default_app_icon)
                .error(DrawableRes.ic_default_app_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view)
    }

    /**
     * 处理首次运行时的特定设置
     * @param activity 当前活动
     */
    fun handleFirstRun(activity: BaseMediaActivity) {
        // This only switches from light to dark when the system is in night mode; it never
        // switches back.
        if ( !AppSettings.isThemeDarkMode() && activity.isNightMode) {
            AppSettings.setThemeDarkMode(true)
            // Open activities are recreated so the new theme takes effect.
            GlobalApp.getInstance().recreateActivities()
        }
    }

    /**
     * 设置应用的启动器可见性
     * @param context 上下文
     * @param show 是否显示
     */
    fun setLauncherEnabled(context: Context, show: Boolean) {
        try {
            val launcher = ComponentName(context.packageName, LauncherActivity::class.java.name)
            ComponentUtils.setComponentEnabled(context, show, launcher)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 删除过期的缓存文件
     * 删除缓存目录中超过24小时的文件
     * @param context 上下文
     */
    fun deleteStaleCacheFiles(context: Context) {
        try {
            // 24 * 60 * 60 * 1000 = 86,400,000 ms fits in an Int. Only top-level files are checked
            // and subdirectories are left alone. A missing folder gives null, so nothing is
            // deleted. A file with a future timestamp gives a negative elapsed time and is kept.
            val now = System.currentTimeMillis()
            val folder = File(getCachePath(context))
            folder.listFiles()?.forEach { file ->
                if ( !file.isDirectory) {
                    val elapsed = now - file.lastModified()
                    val duration = 24 * 60 * 60 * 1000 // 24小时缓存
                    if (elapsed >= duration) {
                        file.delete()
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 删除过期的文件
     * 删除该目录中超过7天的文件
     */
    fun deleteStaleExportFiles() {
        try {
            // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, still below Int.MAX_VALUE. The same
            // top-level-only and future-timestamp rules apply.
            val now = System.currentTimeMillis()
            val folder = File(VaultPaths.getCachePath())
            folder.listFiles()?.forEach { file ->
                if ( !file.isDirectory) {
                    val elapsed = now - file.lastModified()
                    val duration = 7 * 24 * 60 * 60 * 1000 // 7天缓存
                    if (elapsed >= duration) {
                        file.delete()
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 清除应用数据
     * 删除应用的所有数据
     * @param context 上下文
     */
    fun clearAppData(context: Context) {
        try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.clearApplicationUserData()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 在IO线程中执行操作，然后在主线程中回调
     * @param context 上下文
     * @param callback 回调函数
     */
    fun runOnIoThenCallback(context: Context, callback: (() -> Unit)?) {
        // GlobalScope is not tied to any lifecycle, so the callback still runs on the main thread
        // after the IO work even if the caller is gone.
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                ComponentUtils.killBackgroundApps(context)
            }
            callback?.invoke()
        }
    }

    /**
     * 清除缓存文件夹中的文件
     * @param context 上下文
     */
    fun clearCacheDir(context: Context) {
        try {
            // This deletes the directory's contents but keeps the directory itself.
            FileUtils.deleteAllInDir(context.cacheDir)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 获取文件提供者授权字符串
     * @param context 上下文
     * @return FileProvider的authority
     */
    fun getFileProviderAuthority(context: Context): String {
        // The result must equal the authority declared for the FileProvider, or URIs built with it
        // fail to resolve.
        return "${context.packageName}.fileprovider"
    }

    /**
     * 获取缓存目录路径
     * @param context 上下文
     * @return 缓存目录的绝对路径
     */
    fun getCachePath(context: Context): String {
        return context.cacheDir.absolutePath
    }

    /**
     * 获取新的图片文件名
     * @return 新的图片文件名（带.jpg扩展名）
     */
    fun newImageFileName(): String {
        return "${IdGenerator.generateId()}.jpg"
    }

    /**
     * 获取启动器状态
     * @param context 上下文
     * @return 启动器组件的启用状态
     */
    fun getLauncherState(context: Context): Int {
        val launcher = ComponentName(context.packageName, LauncherActivity::class.java.name)
        return ComponentUtils.getComponentEnabledState(context, launcher)
    }

    /**
     * 获取新的视频文件名
     * @return 新的视频文件名（带.mp4扩展名）
     */
    fun newVideoFileName(): String {
        return "${IdGenerator.generateId()}.mp4"
    }

    /**
     * 检查是否有存储访问权限
     * @param context 上下文
     */
    fun isDeviceSupported(context: Context): Boolean {
        return PermissionHelper.hasStorageAccess(context)
    }

    /**
     * 请求设备管理员权限
     * @param context 上下文
     */
    fun requestDeviceAdmin(context: Context) {
        val admin = ComponentName(context, AppDeviceAdminReceiver::class.java)
        val intent = createDeviceAdminIntent(context, admin)
        // Launch failures are printed and swallowed, so the caller gets no signal.
        try {
            context.startActivity(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 是否为设备管理员
     * @param context 上下文
     */
    fun isDeviceAdminActive(context: Context): Boolean {
        val admin = ComponentName(context, AppDeviceAdminReceiver::class.java)

        return isAdminActive(context, admin)
    }

    fun isUnlockedState(): Boolean {
        // Both an email and at least one lock must be set.
        return AppSettings.hasUserEmail() && AppSettings.hasAnyLockSet()
    }

    /**
     * isFeatureEnabled always returns true, so this is always true and its negations are always
     * false.
     */
    val isFullVersion: Boolean
        get() = isFeatureEnabled

    val isNotFullVersion: Boolean
        get() = isFullVersion.not()

    /**
     * 检查设备管理员是否已激活
     * @param context 上下文
     * @param admin 设备管理员组件
     * @return 是否已激活
     */
    fun isAdminActive(context: Context, admin: ComponentName): Boolean {
        try {
            val devicePolicyManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as? DevicePolicyManager?
            devicePolicyManager ?: return false

            // Returns false when the service is missing or the check throws.
            return devicePolicyManager.isAdminActive(admin)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return false
    }

    val isFeatureEnabled: Boolean
        get() = true

    val isFeatureDisabled: Boolean
        get() = isFeatureEnabled.not()

    /** 是否不为竖屏 */
    fun isLandscape(context: Context): Boolean {
        // Any orientation other than portrait counts, including square and undefined.
        val resources2 = context.resources ?: context.applicationContext.resources
        return Configuration.ORIENTATION_PORTRAIT != resources2.configuration.orientation
    }

    fun isLockActivity(activity: Activity): Boolean {
        return activity is AlbumEventListener
    }

    /** 是否为平板 */
    fun isTablet(context: Context): Boolean {
        // A positive marker dimension decides it first; otherwise a device with no phone radio is
        // treated as a tablet.
        val dimenSize = context.resources.getDimensionPixelSize(DimenRes.tabletMarker)
        if (dimenSize > 0) return true
        val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telManager.phoneType == TelephonyManager.PHONE_TYPE_NONE
    }

    /** 测试白名单 */
    fun isTestAccount(): Boolean {
        val userEmail = AppSettings.getUserEmail()
        // The match is exact and case-sensitive.
        val matched = userEmail == "tester@mail.example"
        return matched
    }
}
