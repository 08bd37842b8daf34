package app.icons.loader

import android.graphics.Bitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey

/**
 * Loader that creates [AppIconFetcher] instances for AppModel requests.
 *
 * This loader handles the integration between Glide's loading mechanism
 * and the AppIconFetcher. It is unconditionally accepted for any AppModel.
 *
 * **Integration:**
 * Registered via [AppIconLoaderFactory].
 *
 * @see AppModel
 * @see AppIconFetcher
 * @see AppIconLoaderFactory
 */
class AppIconLoader : ModelLoader<AppModel, Bitmap> {

    /**
     * Builds the load data for an app icon request.
     *
     * @param model The AppModel containing the package name.
     * @param width The target width (unused).
     * @param height The target height (unused).
     * @param options Loading options (unused).
     * @return Load data with the model as key and an AppIconFetcher.
     */
    override fun buildLoadData(model: AppModel, width: Int, height: Int, options: Options): ModelLoader.LoadData<Bitmap> =
        ModelLoader.LoadData(ObjectKey(model), AppIconFetcher(model))

    /**
     * Always returns true - this loader handles all AppModel requests.
     *
     * @param model The app model (unused).
     * @return Always true.
     */
    override fun handles(model: AppModel): Boolean = true
}
