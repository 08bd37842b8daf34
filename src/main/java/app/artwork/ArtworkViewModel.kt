/*
 * Runs a bitmap gallery save inside viewModelScope, so clearing the ViewModel cancels a pending
 * save and its callback.
 */
package app.artwork

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media3.BitmapUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ArtworkViewModel : ViewModel() {

    /**
     * 在 IO 线程保存封面图, 完成后在主线程回调
     */
    fun saveArtwork(context: Context, bitmap: Bitmap, callback: (() -> Unit)?) {
        viewModelScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                BitmapUtils.saveToGallery(context, bitmap)
            }
            // Skipped if saveToGallery throws, since the exception leaves the coroutine before
            // this line.
            callback?.invoke()
        }
    }
}
