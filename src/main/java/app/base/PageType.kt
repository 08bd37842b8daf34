package app.base

/**
 * How a screen lays out its window, read by BaseActivity.setupWindow through getScreenMode().
 * IMMERSIVE draws behind transparent system bars; DEFAULT and BROWSER keep the theme's bars.
 */
enum class PageType {
    DEFAULT,
    IMMERSIVE,
    BROWSER,
}
