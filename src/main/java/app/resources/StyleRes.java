/*
 * Exposes style resource ids as public static int fields, copied from R.style at class
 * initialization. The fields are not final, so they are not compile-time constants and a switch
 * cannot use them as case labels.
 */
package app.resources;

import com.alvato.vault.R;

/**
 * Style resources, each read from R.style.
 */
public abstract class StyleRes
{
    /**
     * The only upper-case field, holding R.style.AppTheme.
     */
    public static int APP_THEME = R.style.AppTheme;

    public static int bottomSheetTheme = R.style.BottomSheetTheme;

    public static int dialogTheme = R.style.DialogTheme;

    public static int popupAnimation = R.style.PopupAnimation;

    public static int styleCommonFade = R.style.StyleCommonFade;

    public static int styleCommonNone = R.style.StyleCommonNone;

    public static int styleCommonPopup = R.style.StyleCommonPopup;

    public static int styleCommonTranslucent = R.style.StyleCommonTranslucent;

    public static int styleTranslucent = R.style.StyleTranslucent;

    public static int styleTranslucentFade = R.style.StyleTranslucentFade;

    public static int styleTranslucentNone = R.style.StyleTranslucentNone;
}
