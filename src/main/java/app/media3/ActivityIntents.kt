/*
 * Builds and launches system intents: listing and opening the home screen, opening an app's
 * settings page, viewing or sharing a file through a FileProvider, and sharing text. Every
 * launcher catches its failure and prints the stack trace rather than throwing, so only goToHome
 * tells the caller, through its Boolean, whether the launch worked.
 * ComponentUtils.killBackgroundApps relies on getLauncherPackages to choose which packages to
 * target.
 */
package app.media3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.IntentUtils
import java.io.File

object ActivityIntents {

    /**
     * Returns the package of every activity that answers the HOME intent, skipping empty names and
     * the settings package. On a query error the list gathered so far is returned, possibly empty.
     * Duplicates are not removed, so a package with two home activities appears twice.
     */
    fun getLauncherPackages(context: Context): ArrayList<String> {
        val packages = arrayListOf<String>()
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        try {
            val apps = context.packageManager.queryIntentActivities(intent, 0)
            for (info in apps) {
                var packageName = info.activityInfo.packageName
                if (packageName == null) {
                    packageName = ""
                }
                if (packageName.isNotEmpty() && packageName != "com.android.settings") {
                    packages.add(packageName)
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return packages
    }

    fun goToHome(context: Context): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_MAIN)
            // NEW_TASK is required because the context passed in may not be an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(Intent.CATEGORY_HOME)
            context.startActivity(intent)
            true
        } catch (t: Throwable) {
            t.printStackTrace()
            false
        }
    }

    fun openAppSettings(activity: Activity, requestCode: Int, pkg: String = activity.packageName) {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The "package" scheme URI tells the settings screen which app to show; pkg defaults
            // to the calling activity's own package.
            intent.data = Uri.fromParts("package", pkg, null)
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openFile(context: Context, providerAuthority: String, filePath: String, mimeType: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // The read grant lets the receiving app open the content URI without needing file
            // permission of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // getUriForFile throws if the file lies outside the paths configured for
            // providerAuthority; that error is caught below and nothing is shown.
            val fileUri = FileProvider.getUriForFile(context, providerAuthority, File(filePath))
            intent.setDataAndType(fileUri, mimeType)
            context.startActivity(intent)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    fun shareFile(
        context: Context,
        chooserTitle: String,
        providerAuthority: String,
        filePath: String,
        mimeType: String
    ) {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = mimeType
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val fileUri = FileProvider.getUriForFile(context, providerAuthority, File(filePath))
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
            // Wrapping the send intent in a chooser makes the user pick the target app each time,
            // under chooserTitle.
            context.startActivity(Intent.createChooser(intent, chooserTitle))
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    fun shareText(context: Context, text: String) {
        val shareIntent = IntentUtils.getShareTextIntent(text)
        try {
            context.startActivity(shareIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
