/*
 * Two Context helpers: the theme's home-as-up indicator tinted with tintColor (default -0x01, all
 * bits set), and a cast to BaseActivity that yields null otherwise.
 */
package app.ext

import android.content.Context
import android.graphics.drawable.Drawable
import app.base.BaseActivity
import app.util.getThemeDrawable

fun Context.getTintedHomeIndicator(tintColor: Int = -0x01): Drawable? {
    // When the theme resolves no drawable the result is null and no tint is applied.
    return getThemeDrawable(
        androidx.appcompat.R.attr.homeAsUpIndicator,
    )?.also {
        it.setTint(tintColor)
    }
}

fun Context.getHostOrNull(): BaseActivity? {
    return if (this is BaseActivity) this else null
}
