package app.icons.loader

import android.graphics.Bitmap
import app.core.BaseApplication
import app.media3.AppUtils
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher

/**
 * Data fetcher for loading APK file icons.
 *
 * The icon is extracted from the APK file by [AppUtils.getApkIconBitmap]
 * and delivered as a Bitmap via callback.
 *
 * @property model The APK model containing the file path.
 *
 * @see ApkIconLoader
 * @see AppUtils.getApkIconBitmap
 */
class ApkIconFetcher(private val model: ApkModel) : DataFetcher<Bitmap> {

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
     * @return [DataSource.LOCAL] as APK loading is from a local file.
     */
    override fun getDataSource(): DataSource = DataSource.LOCAL

    /**
     * Returns the data class that this fetcher provides.
     *
     * @return The Bitmap class.
     */
    override fun getDataClass(): Class<Bitmap> = Bitmap::class.java

    /**
     * Loads the APK icon and returns it via callback.
     *
     * On success, the icon Bitmap is delivered via
     * [DataFetcher.DataCallback.onDataReady]. On failure, the error is
     * delivered via [DataFetcher.DataCallback.onLoadFailed].
     *
     * **Error Handling:**
     * - If the APK icon cannot be loaded, an exception is thrown
     * - The exception is caught and reported via onLoadFailed callback
     *
     * @param priority The loading priority hint (not used in this implementation).
     * @param callback The callback to receive the icon Bitmap or failure.
     *
     * @see DataFetcher.DataCallback.onDataReady
     * @see DataFetcher.DataCallback.onLoadFailed
     */
    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
        // Anything thrown while reading the APK is reported through onLoadFailed, so loadData does
        // not throw back into Glide.
        try {
            // A null bitmap is turned into an exception, so an APK with no obtainable icon fails
            // the same way as a thrown error.
            val bitmap = AppUtils.getApkIconBitmap(BaseApplication.getApp(), model.path)
                ?: throw Exception("Apk icon load failed!")
            // Only reached with a non-null bitmap; the load is synchronous, so the callback fires
            // before loadData returns.
            callback.onDataReady(bitmap)
        } catch (e: Exception) { callback.onLoadFailed(e) }
    }
}
