package app.icons.loader

import android.graphics.Bitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey

/**
 * Loader that creates [AudioCoverFetcher] instances for AudioModel requests.
 *
 * This loader handles the integration between Glide's loading mechanism
 * and the AudioCoverFetcher. It is unconditionally accepted for any
 * AudioModel.
 *
 * **Integration:**
 * Registered via [AudioCoverLoaderFactory].
 *
 * @see AudioModel
 * @see AudioCoverFetcher
 * @see AudioCoverLoaderFactory
 */
class AudioCoverLoader : ModelLoader<AudioModel, Bitmap> {

    /**
     * Builds the load data for an audio cover request.
     *
     * @param model The AudioModel containing the file path.
     * @param width The target width (unused).
     * @param height The target height (unused).
     * @param options Loading options (unused).
     * @return Load data with the model as key and an AudioCoverFetcher.
     */
    override fun buildLoadData(model: AudioModel, width: Int, height: Int, options: Options): ModelLoader.LoadData<Bitmap> =
        ModelLoader.LoadData(ObjectKey(model), AudioCoverFetcher(model))

    /**
     * Always returns true - this loader handles all AudioModel requests.
     *
     * @param model The audio model (unused).
     * @return Always true.
     */
    override fun handles(model: AudioModel): Boolean = true
}
