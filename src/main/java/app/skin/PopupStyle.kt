package app.skin

/**
 * Theme variant of a screen (BaseActivity.getPopupStyle); ThemeIconLists maps each one to the
 * theme styles of the sixteen theme colours. DEFAULT is the plain AppTheme of each colour.
 */
enum class PopupStyle {
    DEFAULT,
    TRANSLUCENT,
    TRANSLUCENT_FADE,
    TRANSLUCENT_NONE,
    COMMON_TRANSLUCENT,
    COMMON_FADE,
    COMMON_POPUP,
    COMMON_NONE,
}
