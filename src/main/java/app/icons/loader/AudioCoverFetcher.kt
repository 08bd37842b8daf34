package app.icons.loader

import android.graphics.Bitmap
import app.media.MediaStoreHelper
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher

/**
 * Data fetcher for loading audio file cover artwork.
 *
 * The cover is extracted from the audio file by
 * [MediaStoreHelper.getArtworkFromPath]. If no cover can be obtained,
 * the load fails.
 *
 * @property model The audio model containing the file path.
 *
 * @see AudioCoverLoader
 * @see MediaStoreHelper.getArtworkFromPath
 */
class AudioCoverFetcher(private val model: AudioModel) : DataFetcher<Bitmap> {

    /**
     * Cleanup operations after data is loaded.
     *
     * This implementation has no resources to clean up.
     */
    override fun cleanup() {}

    /**
     * Cancels any pending load operation.
     *
     * This implementation performs synchronous operations that cannot be
     * cancelled once started, so this method has no effect.
     */
    override fun cancel() {}

    /**
     * Returns the data source type for this fetcher.
     *
     * @return [DataSource.LOCAL] as audio loading is from local file.
     */
    override fun getDataSource(): DataSource = DataSource.LOCAL

    /**
     * Returns the data class that this fetcher provides.
     *
     * @return The Bitmap class.
     */
    override fun getDataClass(): Class<Bitmap> = Bitmap::class.java

    /**
     * Loads the audio file's cover artwork and returns it via callback.
     *
     * The result is delivered via [DataFetcher.DataCallback.onDataReady].
     * On failure, the error is delivered via [DataFetcher.DataCallback.onLoadFailed].
     *
     * **Error Handling:**
     * - If audio artwork cannot be loaded, an exception is thrown
     * - The exception is caught and reported via onLoadFailed callback
     *
     * @param priority The loading priority hint (not used in this implementation).
     * @param callback The callback to receive the loaded Bitmap or failure.
     *
     * @see DataFetcher.DataCallback.onDataReady
     * @see DataFetcher.DataCallback.onLoadFailed
     */
    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
        // Anything thrown while reading the audio file is reported through onLoadFailed, so
        // loadData does not throw back into Glide.
        try {
            // A null result is turned into an exception, so a file without obtainable artwork
            // fails the request like any thrown error.
            val bitmap = MediaStoreHelper.getArtworkFromPath(model.path)
                ?: throw Exception("Audio cover load failed!")
            // Only reached with a non-null bitmap; the load is synchronous, so the callback fires
            // before loadData returns.
            callback.onDataReady(bitmap)
        } catch (e: Exception) { callback.onLoadFailed(e) }
    }
}
