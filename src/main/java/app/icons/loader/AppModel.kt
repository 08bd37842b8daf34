package app.icons.loader

/**
 * Model for application icons.
 *
 * This class holds the package name of an installed application for icon
 * loading with Glide. It serves as the model type for [AppIconLoader] and
 * [AppIconFetcher].
 *
 * **Usage:**
 * ```
 * Glide.with(context)
 *     .load(AppModel("com.android.settings"))
 *     .into(imageView)
 * ```
 *
 * @property pkg The package name of the application.
 *
 * @see AppIconLoader
 * @see AppIconFetcher
 */
class AppModel(val pkg: String) {

    /**
     * Equal package names give equal models, so ObjectKey(model) in AppIconLoader finds the same
     * cached icon for repeated loads.
     */
    override fun equals(other: Any?): Boolean = other is AppModel && other.pkg == pkg

    override fun hashCode(): Int = pkg.hashCode()
}
