package app.icons.loader

/**
 * Model for APK file icons.
 *
 * This class holds the path to an APK file for icon loading with Glide.
 * It serves as the model type for [ApkIconLoader] and [ApkIconFetcher].
 *
 * **Usage:**
 * ```
 * Glide.with(context)
 *     .load(ApkModel("/path/to/app.apk"))
 *     .into(imageView)
 * ```
 *
 * @property path The absolute file system path to the APK file.
 *
 * @see ApkIconLoader
 * @see ApkIconFetcher
 */
class ApkModel(val path: String) {

    /**
     * Equal paths give equal models, so ObjectKey(model) in ApkIconLoader finds the same cached
     * icon for repeated loads.
     */
    override fun equals(other: Any?): Boolean = other is ApkModel && other.path == path

    override fun hashCode(): Int = path.hashCode()
}
