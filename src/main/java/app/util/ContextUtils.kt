package app.util

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.core.BaseApplication
import java.io.InputStream

/**
 * Returns true when the specified [permission] has been denied for this [Context].
 *
 * @param permission Permission string, e.g. [android.Manifest.permission.WRITE_EXTERNAL_STORAGE].
 */
fun Context.isPermissionDenied(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED

/**
 * Returns true when the specified [permission] has been granted for this [Context].
 *
 * @param permission Permission string, e.g. [android.Manifest.permission.WRITE_EXTERNAL_STORAGE].
 */
fun Context.isPermissionGranted(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Resolves a [ColorRes] using backwards-compatible [ContextCompat].
 */
fun Context.getColorCompat(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/**
 * Reads a theme color [attr] with optional [style] and ensures [TypedArray] is recycled.
 */
@ColorInt
fun Context.getThemeColor(@AttrRes attr: Int, @StyleRes style: Int = -1): Int {
    var typedArray: TypedArray? = null
    return try {
        typedArray = this.obtainThemeArray(style, attr)
        // Index 0 is the only entry because obtainThemeArray requests a single attribute. White is
        // returned when the attribute is unset or lookup fails.
        typedArray.getColor(0, Color.WHITE)
    } catch (t: Throwable) {
        t.printStackTrace()
        Color.WHITE
    } finally {
        // Recycled in finally so the TypedArray is returned even when reading throws.
        typedArray?.recycle()
    }
}

/**
 * Resolves a theme [Drawable] from [attr] with optional [style].
 *
 * Ensures the acquired [android.content.res.TypedArray] is recycled to avoid leaks.
 */
fun Context.getThemeDrawable(@AttrRes attr: Int, @StyleRes style: Int = -1): Drawable? {
    var typedArray: TypedArray? = null
    return try {
        typedArray = this.obtainThemeArray(style, attr)
        // -1 is the not-found default. An attribute holding a plain value instead of a resource
        // reference also yields -1, and so gives null.
        val resId = typedArray.getResourceId(0, -1)
        if (resId != -1) {
            // AppCompatResources can inflate vector drawables on older API levels.
            AppCompatResources.getDrawable(this, resId)
        } else {
            null
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    } finally {
        typedArray?.recycle()
    }
}

/**
 * Loads a [Drawable] using backwards-compatible [ResourcesCompat].
 */
fun Context.getDrawableCompat(@DrawableRes resId: Int): Drawable? {
    return try {
        // A null theme leaves the drawable unthemed. A missing resource gives null without
        // logging.
        ResourcesCompat.getDrawable(resources, resId, null)
    } catch (t: Throwable) {
        null
    }
}

/**
 * Returns this context if safe, otherwise returns a safe context based on the application.
 */
val Context.safeContext: Context
    get() = resolveSafeContext()

/**
 * Returns a pixel size for the given resource id.
 */
fun Context.getDimensionPixels(@DimenRes resId: Int): Int = this.resources.getDimensionPixelSize(resId)

/**
 * Resolves an input stream for the given [uri] using this [Context] resolver.
 *
 * Handles [SecurityException] when access is not allowed and other
 * resolution errors by logging them and returning null.
 */
fun Context.openUriStream(uri: Uri): InputStream? {
    return try {
        this.contentResolver.openInputStream(uri)
    } catch (e: SecurityException) {
        // Both branches log and return null. openInputStream can also return null by itself.
        e.printStackTrace()
        null
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }
}

/**
 * Resolves a filesystem path from a content [uri] using this [Context] resolver.
 *
 * Returns null if the uri is null or the query yields no cursor. Note that many
 * content providers no longer expose file paths; prefer streaming when possible.
 */
fun Context.getDataPath(uri: Uri?): String? {
    if (uri == null) return null

    // "_data" is the MediaStore column that holds a file path.
    val projection = arrayOf("_data")
    // ContentResolver.query may return null, for example when the provider does not answer.
    val cursor = this.contentResolver.query(uri, projection, null, null, null) ?: return null
    cursor.use {
        val index = it.getColumnIndex(projection[0])
        return if (index != -1 && it.moveToFirst()) it.getString(index) else null
    }
}

/**
 * Registers a BroadcastReceiver with RECEIVER_EXPORTED on Android 13+ (API 33).
 * On older versions, uses the legacy registerReceiver(receiver, filter) API.
 *
 * @param receiver The BroadcastReceiver to register
 * @param filter The IntentFilter to use for registration
 */
fun Context.registerReceiverCompat(receiver: BroadcastReceiver, filter: IntentFilter) {
    // From API 33 a receiver must declare whether other apps can reach it. This one is registered
    // as reachable by other apps.
    if (Build.VERSION.SDK_INT >= 33) {
        registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
    } else {
        // Older APIs have no flag parameter, so the lint check is suppressed.
        @Suppress("UnspecifiedRegisterReceiverFlag")
        registerReceiver(receiver, filter)
    }
}

/**
 * Displays a Toast with the given resource ID.
 *
 * @param resId String resource ID to display
 * @param duration Toast duration (defaults to Toast.LENGTH_SHORT)
 */
fun Context.showToastResId(@androidx.annotation.StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    // Toast.makeText needs a thread with a Looper, usually the main thread.
    Toast.makeText(this, resId, duration).show()
}

/**
 * Displays a Toast with the given text.
 *
 * @param text Text to display
 * @param duration Toast duration (defaults to Toast.LENGTH_SHORT)
 */
fun Context.showToastText(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, text, duration).show()
}

// --- Helpers ---
fun Context.resolveSafeContext(): Context = when (this) {
    is Activity -> if (ResourceUtils.isActivityUnusable(this)) BaseApplication.getAppContext() else this
    else -> this
}

fun Context.obtainThemeArray(@StyleRes style: Int, @AttrRes attr: Int): TypedArray {
    val attrs = intArrayOf(attr)
    // -1 means no style: the attribute resolves from the current theme. Otherwise the style's
    // values come first, then the theme.
    return if (style != -1) this.theme.obtainStyledAttributes(style, attrs)
    else this.theme.obtainStyledAttributes(attrs)
}
