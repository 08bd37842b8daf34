/*
 * Maps a PopupStyle to a menu style, and a theme index to one style in a family of sixteen theme
 * styles. The accent colors come from getThemeColors in the same order. Every list is built fresh
 * on each call, so nothing is cached and nothing is shared between callers. getIconRes picks a
 * family and then indexes it, and getSelectedIcon combines the dark-mode flag and the saved index
 * from AppSettings to pick an accent color. In every family except the default, position 0 comes
 * from BitmapUtils rather than R.style.
 */
package app.skin

import app.prefs.AppSettings
import com.alvato.vault.R
import app.util.isOutOfBounds
import app.util.getColorCompat
import android.content.Context
import app.resources.StyleRes as BitmapUtils

// Each list holds one style per theme color, in the order of getThemeColors()
object ThemeIconLists {
    /**
     * Any PopupStyle not listed falls to MenuDefaultStyle. This when must list the same cases as
     * getIconRes so that a menu style and its theme family stay matched.
     */
    fun getStyleRes(type: PopupStyle): Int {
        return when (type) {
            PopupStyle.TRANSLUCENT -> R.style.MenuTranslucentStyle
            PopupStyle.TRANSLUCENT_FADE -> R.style.MenuTranslucentFadeStyle
            PopupStyle.TRANSLUCENT_NONE -> R.style.MenuTranslucentNoneStyle
            PopupStyle.COMMON_TRANSLUCENT -> R.style.MenuCommonTranslucentStyle
            PopupStyle.COMMON_FADE -> R.style.MenuCommonFadeStyle
            PopupStyle.COMMON_POPUP -> R.style.MenuCommonPopupStyle
            PopupStyle.COMMON_NONE -> R.style.MenuCommonNoneStyle
            else -> R.style.MenuDefaultStyle
        }
    }

    /**
     * Example: COMMON_FADE with index 3 selects commonFadeIcons and returns AppTheme3_CommonFade.
     * -1 is the sentinel for an index that isOutOfBounds rejects, and callers must test for it
     * before using the value as a style id.
     */
    fun getIconRes(type: PopupStyle, index: Int): Int {
        val icons = when (type) {
            PopupStyle.TRANSLUCENT -> translucentIcons()
            PopupStyle.TRANSLUCENT_FADE -> translucentFadeIcons()
            PopupStyle.TRANSLUCENT_NONE -> translucentNoneIcons()
            PopupStyle.COMMON_TRANSLUCENT -> commonTranslucentIcons()
            PopupStyle.COMMON_FADE -> commonFadeIcons()
            PopupStyle.COMMON_POPUP -> commonPopupIcons()
            PopupStyle.COMMON_NONE -> commonNoneIcons()
            else -> defaultIcons()
        }
        // The chosen list is built for this call only, so indexing it cannot see changes made by
        // other callers.
        return if (icons.isOutOfBounds(index)) -1 else icons[index]
    }

    /**
     * Read from AppSettings on every call, so a theme switch takes effect the next time a color is
     * requested.
     */
    fun isDarkTheme(): Boolean {
        return AppSettings.isThemeDarkMode()
    }

    /**
     * Index i holds AppTheme i for i from 0 to 15. This is the family used by the else branch of
     * getIconRes.
     */
    fun defaultIcons(): MutableList<Int> {
        return mutableListOf<Int>().apply {
            add(R.style.AppTheme0)
            add(R.style.AppTheme1)
            add(R.style.AppTheme2)
            add(R.style.AppTheme3)
            add(R.style.AppTheme4)
            add(R.style.AppTheme5)
            add(R.style.AppTheme6)
            add(R.style.AppTheme7)
            add(R.style.AppTheme8)
            add(R.style.AppTheme9)
            add(R.style.AppTheme10)
            add(R.style.AppTheme11)
            add(R.style.AppTheme12)
            add(R.style.AppTheme13)
            add(R.style.AppTheme14)
            add(R.style.AppTheme15)
        }
    }

    /**
     * Sixteen colors resolved through the context on each call. Position i pairs with position i
     * of every style family. Adding or moving a color means making the same change in all eight
     * families, or indexes will select mismatched styles.
     */
    fun getThemeColors(context: Context): MutableList<Int> {
        return mutableListOf<Int>().apply {
            add(context.getColorCompat(R.color.colorAccentDark))
            add(context.getColorCompat(R.color.colorAccentLight))
            add(context.getColorCompat(R.color.colorAccentRed))
            add(context.getColorCompat(R.color.colorAccentGreen))
            add(context.getColorCompat(R.color.colorAccentBlue))
            add(context.getColorCompat(R.color.colorAccentCyan))
            add(context.getColorCompat(R.color.colorAccentLime))
            add(context.getColorCompat(R.color.colorAccentYellow))
            add(context.getColorCompat(R.color.colorAccentOrange))
            add(context.getColorCompat(R.color.colorAccentPink))
            add(context.getColorCompat(R.color.colorAccentPurple))
            add(context.getColorCompat(R.color.colorAccentIndigo))
            add(context.getColorCompat(R.color.colorAccentTeal))
            add(context.getColorCompat(R.color.colorAccentViolet))
            add(context.getColorCompat(R.color.colorAccentMaroon))
            add(context.getColorCompat(R.color.colorAccentBrown))
        }
    }

    // Color of the selected theme; the first color in dark mode or for an invalid index
    fun getSelectedIcon(context: Context): Int {
        // Dark mode ignores the saved index and always yields colorAccentDark, the color at
        // position 0.
        return if (isDarkTheme()) {
            context.getColorCompat(R.color.colorAccentDark)
        } else {
            val results = getThemeColors(context)
            // Example: a saved index of 4 yields colorAccentBlue. An index that isOutOfBounds
            // rejects falls back to colorAccentDark.
            val index = AppSettings.getThemeSelectIndex()
            return if (results.isOutOfBounds(index)) {
                context.getColorCompat(R.color.colorAccentDark)
            } else {
                return results[index]
            }
        }
    }

    /**
     * Translucent family. Position 0 is BitmapUtils.styleTranslucent, pairing with
     * colorAccentDark, and positions 1 to 15 are AppThemeN_Translucent.
     */
    fun translucentIcons(): MutableList<Int> {
        return mutableListOf<Int>().apply {
            add(BitmapUtils.styleTranslucent)
            add(R.style.AppTheme1_Translucent)
            add(R.style.AppTheme2_Translucent)
            add(R.style.AppTheme3_Translucent)
            add(R.style.AppTheme4_Translucent)
            add(R.style.AppTheme5_Translucent)
            add(R.style.AppTheme6_Translucent)
            add(R.style.AppTheme7_Translucent)
            add(R.style.AppTheme8_Translucent)
            add(R.style.AppTheme9_Translucent)
            add(R.style.AppTheme10_Translucent)
            add(R.style.AppTheme11_Translucent)
            add(R.style.AppTheme12_Translucent)
            add(R.style.AppTheme13_Translucent)
            add(R.style.AppTheme14_Translucent)
            add(R.style.AppTheme15_Translucent)
        }
    }

    /**
     * Translucent-fade family. Position 0 is BitmapUtils.styleTranslucentFade, and positions 1 to
     * 15 follow the color order of getThemeColors.
     */
    fun translucentFadeIcons(): MutableList<Int> {
        return mutableListOf<Int>().apply {
            add(BitmapUtils.styleTranslucentFade)
            add(R.style.AppTheme1_TranslucentFade)
            add(R.style.AppTheme2_TranslucentFade)
            add(R.style.AppTheme3_TranslucentFade)
            add(R.style.AppTheme4_TranslucentFade)
            add(R.style.AppTheme5_TranslucentFade)
            add(R.style.AppTheme6_TranslucentFade)
            add(R.style.AppTheme7_TranslucentFade)
            add(R.style.AppTheme8_TranslucentFade)
            add(R.style.AppTheme9_TranslucentFade)
            add(R.style.AppTheme10_TranslucentFade)
            add(R.style.AppTheme11_TranslucentFade)
            add(R.style.AppTheme12_TranslucentFade)
            add(R.style.AppTheme13_TranslucentFade)
            add(R.style.AppTheme14_TranslucentFade)
            add(R.style.AppTheme15_TranslucentFade)
        }
    }

    /**
     * Translucent family used for TRANSLUCENT_NONE. Position 0 comes from BitmapUtils, and the
     * rest are AppThemeN_TranslucentNone in color order.
     */
    fun translucentNoneIcons(): MutableList<Int> {
        return mutableListOf<Int>().apply {
            add(BitmapUtils.styleTranslucentNone)
            add(R.style.AppTheme1_TranslucentNone)
            add(R.style.AppTheme2_TranslucentNone)
            add(R.style.AppTheme3_TranslucentNone)
            add(R.style.AppTheme4_TranslucentNone)
            add(R.style.AppTheme5_TranslucentNone)
            add(R.style.AppTheme6_TranslucentNone)
            add(R.style.AppTheme7_TranslucentNone)
            add(R.style.AppTheme8_TranslucentNone)
            add(R.style.AppTheme9_TranslucentNone)
            add(R.style.AppTheme10_TranslucentNone)
            add(R.style.AppTheme11_TranslucentNone)
            add(R.style.AppTheme12_TranslucentNone)
            add(R.style.AppTheme13_TranslucentNone)
            add(R.style.AppTheme14_TranslucentNone)
            add(R.style.AppTheme15_TranslucentNone)
        }
    }

    /**
     * Family for COMMON_TRANSLUCENT. Position 0 is BitmapUtils.styleCommonTranslucent, and
     * positions 1 to 15 follow the same color order.
     */
    fun commonTranslucentIcons(): MutableList<Int> {
        return mutableListOf<Int>().apply {
            add(BitmapUtils.styleCommonTranslucent)
            add(R.style.AppTheme1_CommonTranslucent)
            add(R.style.AppTheme2_CommonTranslucent)
            add(R.style.AppTheme3_CommonTranslucent)
            add(R.style.AppTheme4_CommonTranslucent)
            add(R.style.AppTheme5_CommonTranslucent)
            add(R.style.AppTheme6_CommonTranslucent)
            add(R.style.AppTheme7_CommonTranslucent)
            add(R.style.AppTheme8_CommonTranslucent)
            add(R.style.AppTheme9_CommonTranslucent)
            add(R.style.AppTheme10_CommonTranslucent)
            add(R.style.AppTheme11_CommonTranslucent)
            add(R.style.AppTheme12_CommonTranslucent)
            add(R.style.AppTheme13_CommonTranslucent)
            add(R.style.AppTheme14_CommonTranslucent)
            add(R.style.AppTheme15_CommonTranslucent)
        }
    }

    /**
     * Family for COMMON_FADE. Position 0 is BitmapUtils.styleCommonFade, and positions 1 to 15
     * follow the same color order.
     */
    fun commonFadeIcons(): MutableList<Int> {
        return mutableListOf<Int>().apply {
            add(BitmapUtils.styleCommonFade)
            add(R.style.AppTheme1_CommonFade)
            add(R.style.AppTheme2_CommonFade)
            add(R.style.AppTheme3_CommonFade)
            add(R.style.AppTheme4_CommonFade)
            add(R.style.AppTheme5_CommonFade)
            add(R.style.AppTheme6_CommonFade)
            add(R.style.AppTheme7_CommonFade)
            add(R.style.AppTheme8_CommonFade)
            add(R.style.AppTheme9_CommonFade)
            add(R.style.AppTheme10_CommonFade)
            add(R.style.AppTheme11_CommonFade)
            add(R.style.AppTheme12_CommonFade)
            add(R.style.AppTheme13_CommonFade)
            add(R.style.AppTheme14_CommonFade)
            add(R.style.AppTheme15_CommonFade)
        }
    }

    /**
     * Family for COMMON_POPUP. Position 0 is BitmapUtils.styleCommonPopup, and positions 1 to 15
     * follow the same color order.
     */
    fun commonPopupIcons(): MutableList<Int> {
        return mutableListOf<Int>().apply {
            add(BitmapUtils.styleCommonPopup)
            add(R.style.AppTheme1_CommonPopup)
            add(R.style.AppTheme2_CommonPopup)
            add(R.style.AppTheme3_CommonPopup)
            add(R.style.AppTheme4_CommonPopup)
            add(R.style.AppTheme5_CommonPopup)
            add(R.style.AppTheme6_CommonPopup)
            add(R.style.AppTheme7_CommonPopup)
            add(R.style.AppTheme8_CommonPopup)
            add(R.style.AppTheme9_CommonPopup)
            add(R.style.AppTheme10_CommonPopup)
            add(R.style.AppTheme11_CommonPopup)
            add(R.style.AppTheme12_CommonPopup)
            add(R.style.AppTheme13_CommonPopup)
            add(R.style.AppTheme14_CommonPopup)
            add(R.style.AppTheme15_CommonPopup)
        }
    }

    /**
     * Family for COMMON_NONE. Position 0 is BitmapUtils.styleCommonNone, and positions 1 to 15
     * follow the same color order.
     */
    fun commonNoneIcons(): MutableList<Int> {
        return mutableListOf<Int>().apply {
            add(BitmapUtils.styleCommonNone)
            add(R.style.AppTheme1_CommonNone)
            add(R.style.AppTheme2_CommonNone)
            add(R.style.AppTheme3_CommonNone)
            add(R.style.AppTheme4_CommonNone)
            add(R.style.AppTheme5_CommonNone)
            add(R.style.AppTheme6_CommonNone)
            add(R.style.AppTheme7_CommonNone)
            add(R.style.AppTheme8_CommonNone)
            add(R.style.AppTheme9_CommonNone)
            add(R.style.AppTheme10_CommonNone)
            add(R.style.AppTheme11_CommonNone)
            add(R.style.AppTheme12_CommonNone)
            add(R.style.AppTheme13_CommonNone)
            add(R.style.AppTheme14_CommonNone)
            add(R.style.AppTheme15_CommonNone)
        }
    }
}
