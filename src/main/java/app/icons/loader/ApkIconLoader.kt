package app.icons.loader

import android.graphics.Bitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey

/**
 * Loader that creates [ApkIconFetcher] instances for ApkModel requests.
 *
 * This loader handles the integration between Glide's loading mechanism
 * and the ApkIconFetcher. It is unconditionally accepted for any ApkModel.
 *
 * **Integration:**
 * Registered via [ApkIconLoaderFactory].
 *
 * @see ApkModel
 * @see ApkIconFetcher
 * @see ApkIconLoaderFactory
 */
class ApkIconLoader : ModelLoader<ApkModel, Bitmap> {

    /**
     * Builds the load data for an APK icon request.
     *
     * @param model The APK model containing the file path.
     * @param width The target width (unused).
     * @param height The target height (unused).
     * @param options Loading options (unused).
     * @return Load data with the model as key and an ApkIconFetcher.
     */
    override fun buildLoadData(model: ApkModel, width: Int, height: Int, options: Options): ModelLoader.LoadData<Bitmap> =
        ModelLoader.LoadData(ObjectKey(model), ApkIconFetcher(model))

    /**
     * Always returns true - this loader handles all ApkModel requests.
     *
     * @param model The APK model (unused).
     * @return Always true.
     */
    override fun handles(model: ApkModel): Boolean = true
}
