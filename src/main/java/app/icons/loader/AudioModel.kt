package app.icons.loader

/**
 * Model for audio file cover artwork.
 *
 * This class holds the path to an audio file for cover loading with Glide.
 * It serves as the model type for [AudioCoverLoader] and [AudioCoverFetcher].
 *
 * **Usage:**
 * ```
 * Glide.with(context)
 *     .load(AudioModel("/path/to/music.mp3"))
 *     .into(imageView)
 * ```
 *
 * @property path The absolute file system path to the audio file.
 *
 * @see AudioCoverLoader
 * @see AudioCoverFetcher
 */
class AudioModel(val path: String) {

    /**
     * Equal paths give equal models, so ObjectKey(model) in AudioCoverLoader finds the same cached
     * cover for repeated loads of one file.
     */
    override fun equals(other: Any?): Boolean = other is AudioModel && other.path == path

    override fun hashCode(): Int = path.hashCode()
}
