/*
 * Helpers for sizes, paths and package details. Path helpers build on getExternalStorageRoot,
 * which yields an empty string when the storage directory can't be read. Most package queries go
 * through the context's PackageManager and catch errors, returning null, empty or fallback values
 * instead of throwing. The APK helpers read an archive file that need not be installed, while the
 * others look up installed packages by name.
 */
package app.media3

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import androidx.core.graphics.drawable.toBitmap
import app.resources.DrawableRes2 as DefaultResources
import app.util.getDrawableCompat
import com.blankj.utilcode.util.ConvertUtils
import java.io.File

object AppUtils {
    fun getCacheSize(context: Context): Long = AppFileUtils.getFileOrDirSize(context.cacheDir)

    fun getAppDataSize(context: Context): Long {
        // The files directory's parent is the app's data folder, so this size also covers the
        // cache and other private folders; no parent gives 0.
        val appDataFolder = context.filesDir.parentFile ?: return 0L
        return AppFileUtils.getFileOrDirSize(appDataFolder)
    }

    fun resolveExternalPath(relativePath: String): String = getExternalStorageRoot() + "/" + relativePath

    fun getAndroidDataDir(): String = getExternalStorageRoot() + File.separator + "Android"

    fun getApkIcon(context: Context, apkPath: String): Drawable? {
        try {
            val pm = context.packageManager ?: return null
            val packageInfo =
                pm.getPackageArchiveInfo(
                    apkPath,
                    PackageManager.GET_ACTIVITIES,
                ) ?: return null
            val appInfo = packageInfo.applicationInfo ?: return null
            // Pointing both source paths at the archive lets the package manager load the icon
            // resources from that file; any failure returns null.
            appInfo.sourceDir = apkPath
            appInfo.publicSourceDir = apkPath
            return pm.getApplicationIcon(appInfo)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return null
    }

    fun getApkIconBitmap(context: Context, apkPath: String): Bitmap? =
        getApkIcon(context, apkPath)?.toBitmap()

    fun getApkInfo(context: Context, apkPath: String): AppInfo? {
        var packageInfo2: AppInfo? = null
        try {
            val pm = context.packageManager ?: return null
            val packageInfo =
                pm.getPackageArchiveInfo(
                    apkPath,
                    PackageManager.GET_ACTIVITIES,
                ) ?: return null
            val appInfo = packageInfo.applicationInfo ?: return null
            appInfo.sourceDir = apkPath
            appInfo.publicSourceDir = apkPath

            // Label, package name and version come from the same archive data; a null version name
            // becomes an empty string.
            packageInfo2 = AppInfo()
            packageInfo2.name = pm.getApplicationLabel(appInfo).toString()
            packageInfo2.packageName = appInfo.packageName
            packageInfo2.versionName = packageInfo.versionName ?: ""
            return packageInfo2
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        // A partially filled info is returned when reading failed midway
        return packageInfo2
    }

    fun getAppIconBitmap(context: Context, pkg: String): Bitmap? =
        getAppIcon(context, pkg, false)?.toBitmap()

    /**
     * With default set, a failed lookup is replaced by the bundled default icon; otherwise an
     * unknown package gives null.
     */
    fun getAppIcon(context: Context, pkg: String, default: Boolean): Drawable? {
        var drawable: Drawable? = null
        try {
            drawable = context.packageManager.getApplicationIcon(pkg)
        } catch (err: Exception) {
            // Leave drawable null when the package cannot be resolved
        }
        if (default) {
            if (drawable == null) {
                return context.getDrawableCompat(DefaultResources.defaultAppIcon)
            }
        }
        return drawable
    }

    fun getAppName(context: Context, pkg: String): String {
        return try {
            val pi = context.packageManager.getApplicationInfo(pkg, 0)
            val res = context.packageManager.getResourcesForApplication(pkg)
            val labelRes = pi.labelRes
            // Label id 0 means there is no label resource, so the package manager's label is used;
            // otherwise the string comes from the target app's resources. Any failure yields an
            // empty name.
            if (labelRes == 0) {
                context.packageManager.getApplicationLabel(pi).toString()
            } else {
                res.getString(labelRes)
            }
        } catch (e: Exception) {
            ""
        }
    }

    fun getInstalledPackageNames(context: Context): List<String> {
        val packages = mutableListOf<String>()
        try {
            val pm = context.packageManager ?: return packages
            val packageInfo = pm.getInstalledPackages(0)
            for (installedPackage in packageInfo) {
                packages.add(installedPackage.packageName)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return packages
    }

    fun getPicturesDir(): String = (getExternalStorageRoot()) + File.separator + Environment.DIRECTORY_PICTURES + File.separator

    fun getExternalStorageRoot(): String {
        return try {
            Environment.getExternalStorageDirectory().absolutePath
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * A missing dimension makes getIdentifier return 0, so getDimensionPixelSize throws and 24dp
     * in pixels is used instead; a found value is raised to at least minHeight.
     */
    fun getStatusBarHeight(context: Context, minHeight: Int= 1): Int {
        val result: Int = try {
            val resource = context.resources
            val resourceId = resource.getIdentifier("status_bar_height", "dimen", "android")
            resource.getDimensionPixelSize(resourceId).coerceAtLeast(minHeight)
        } catch (e: Resources.NotFoundException) {
            ConvertUtils.dp2px(24F)
        }
        return result
    }

    fun getThumbPath(context: Context, name: String): String = "${context.filesDir.absolutePath}${File.separator}thumbs${File.separator}$name"

    fun getVersionCode(context: Context, pkg:String = context.packageName): Long {
        return try {
            val info = context.packageManager.getPackageInfo(pkg, 0)
            // API 28 and later read the 64-bit longVersionCode, and older releases read the int
            // versionCode; a failed lookup returns 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
        } catch (e: Throwable) {
            e.printStackTrace()
            0L
        }
    }

    fun getVersionName(context: Context, pkg:String = context.packageName): String {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(pkg, 0)
            // A null version name gives an empty string, while a failed lookup gives "1.0".
            packageInfo.versionName ?: ""
        } catch (e: Throwable) {
            e.printStackTrace()
            "1.0"
        }
    }

    /**
     * Removes the first literal match of the root plus a slash: with root /sdcard,
     * /sdcard/DCIM/a.jpg becomes DCIM/a.jpg, and a path without that prefix is unchanged.
     */
    fun toRelativePath(filePath: String): String = filePath.replaceFirst(getExternalStorageRoot() + "/", "")

    /**
     * Strips the same prefix from the parent and appends a slash, so /sdcard/DCIM/a.jpg gives
     * DCIM/; a file with no parent gives "/".
     */
    fun getRelativeParentDir(file: File): String = (file.parent ?: "").replaceFirst(getExternalStorageRoot() + "/", "") + "/"
}
