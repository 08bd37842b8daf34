/*
 * Builds the app's storage paths as strings under the external storage root from AppUtils, each
 * directory ending in a separator so a file name can be appended directly. Every path is computed
 * on each read or call, nothing is cached, so all of them follow the current root. The object also
 * opens a store listing for a package and reads an install prompt string.
 */
package app.storage.paths

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import app.media3.AppUtils
import com.alvato.vault.R
import java.io.File

object VaultPaths {
    // 主目录路径 /WeVault/
    val vaultPath: String
        get() = "${AppUtils.getExternalStorageRoot()}${File.separator}WeVault${File.separator}"

    // QM主目录路径 /QMVault/
    val qmVaultPath: String
        get() = "${AppUtils.getExternalStorageRoot()}${File.separator}QMVault${File.separator}"

    // 隐藏主目录路径 /.WeVault/
    fun getHiddenVaultPath(): String {
        return "${AppUtils.getExternalStorageRoot()}${File.separator}.WeVault${File.separator}"
    }

    // 隐藏QM主目录路径 /.QMVault/
    val hiddenQMVaultPath: String
        get() = "${AppUtils.getExternalStorageRoot()}${File.separator}.QMVault${File.separator}"

    // 旧版媒体根目录 /.QMVault/ (medias/、gfiles/ 所在)
    fun getVaultRootPath(): String = hiddenQMVaultPath

    // Music目录路径 /Music/WeVault/
    val musicVaultPath: String
        get() = "${AppUtils.getExternalStorageRoot()}${File.separator}${Environment.DIRECTORY_MUSIC}${File.separator}WeVault${File.separator}"

    /**
     * path is appended as given with no separator handling, e.g. song.mp3 gives
     * <root>/Music/WeVault/song.mp3.
     */
    fun getMusicFilePath(path: String): String {
        return "${musicVaultPath}$path"
    }

    // 缓存目录路径 /WeVault/.cache/
    fun getCachePath(): String {
        // Built on vaultPath, so the cache and logs folders sit under the same WeVault directory.
        return "${vaultPath}.cache${File.separator}"
    }

    // 日志目录路径 /WeVault/Logs/
    fun getLogsPath(): String {
        return "${vaultPath}Logs${File.separator}"
    }

    // Movie目录路径 /Movies/WeVault/
    val moviesVaultPath: String
        get() = "${AppUtils.getExternalStorageRoot()}${File.separator}${Environment.DIRECTORY_MOVIES}${File.separator}WeVault${File.separator}"

    // Movie目录中文件 /Movies/WeVault/path
    fun getMoviesFilePath(path: String): String {
        return "${moviesVaultPath}$path"
    }

    // Pictures目录路径 /Pictures/WeVault/
    val picturesVaultPath: String
        get() = "${AppUtils.getExternalStorageRoot()}${File.separator}${Environment.DIRECTORY_PICTURES}${File.separator}WeVault${File.separator}"

    // Pictures目录路径 /Pictures/WeVault/path
    fun getPicturesFilePath(path: String): String {
        return "${picturesVaultPath}$path"
    }


    // Documents目录路径 /Documents/WeVault/
    val documentsVaultPath: String
        get() = "${AppUtils.getExternalStorageRoot()}${File.separator}${Environment.DIRECTORY_DOCUMENTS}${File.separator}WeVault${File.separator}"


    // Documents目录路径 /Documents/WeVault/path
    fun getDocumentsFilePath(path: String): String {
        return "${documentsVaultPath}$path"
    }

    // 备份压缩文件名称
    fun getBackupFileName(): String {
        // Relative to the storage root; getBackupArchivePath prefixes the root and a separator.
        return "WeVault${File.separator}Backups${File.separator}WeVaultFiles.zip"
    }

    // 备份压缩文件路径
    fun getBackupArchivePath(): String {
        return "${AppUtils.getExternalStorageRoot()}${File.separator}${getBackupFileName()}"
    }

    // 私密数据路径
    fun getPrivateDataPath(): String {
        // Sits under the QMVault directory, while getVaultPrivateDataPath uses WeVault with the
        // same file name.
        return "${qmVaultPath}Backups${File.separator}PrivateData.qm"
    }

    // 私密数据路径
    fun getVaultPrivateDataPath(): String {
        // Spells the directory out instead of reading vaultPath, but yields the same string as
        // vaultPath followed by Backups/PrivateData.qm.
        return "${AppUtils.getExternalStorageRoot()}${File.separator}WeVault${File.separator}Backups${File.separator}PrivateData.qm"
    }

    fun openPlayStore(context: Context) {
        openPlayStoreApp(context)
    }

    /**
     * Opens a view intent for the store listing of packageName, which defaults to this app.
     * FLAG_ACTIVITY_NEW_TASK lets it start from a non-activity context. Any exception, such as no
     * app handling the intent, is caught and an identical second attempt is made, and a failure
     * there is ignored.
     */
    fun openPlayStoreApp(context: Context, packageName: String = context.packageName) {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=${packageName}")
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (_: Exception) {
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=${packageName}")
                )
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } catch (_: Exception) {

            }
        }
    }

    fun getPlayInstallText(context: Context): String {
        // Reads the install prompt text through the app's merged R string resources.
        return context.getString(R.string.common_google_play_services_install_text)
    }
}
