/*
 * Loads albums and album media on the IO dispatcher and publishes them through lazily created
 * LiveData, and opens a media file by making a temporary copy and then firing a viewer intent.
 * loadMedia fills mediaLiveData with albums of type 4, while loadAlbum fills albumLiveData with
 * one album's media, sorted before publishing. All work runs in viewModelScope, so it stops when
 * the view model is cleared.
 */
package app.viewmodel4

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.album.AlbumDao
import app.album.MediaDao
import app.billing.AppHelper
import app.log.Logger2
import app.media3.ActivityIntents
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.modules.kernel.SMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SFileViewModel : ViewModel() {
    val mediaLiveData by lazy { createMediaLiveData() }
    val albumLiveData by lazy { createAlbumLiveData() }

    private fun createMediaLiveData() = MutableLiveData<List<SAlbum>>()
    private fun createAlbumLiveData() = MutableLiveData<List<SMedia>>()

    fun loadMedia() {
        viewModelScope.launch {
            // The value is set on the main thread once withContext returns, as setValue requires.
            mediaLiveData.value = withContext(Dispatchers.IO) {
                AlbumDao.listByType(4)
            }
        }
    }

    fun loadAlbum(albumId: String, sortedType: Int) {
        viewModelScope.launch {
            albumLiveData.value = withContext(Dispatchers.IO) {
                MediaDao.listAlbumMedia(albumId).also {
                    // Sorting runs on the IO thread, so observers only ever receive the sorted
                    // list.
                    MediaManager.sortMedias(it, sortedType, true)
                }
            }
        }
    }

    fun openFile(context: Context, media: SMedia, callback: () -> Unit) {
        val authority = AppHelper.getFileProviderAuthority(context)
        viewModelScope.launch(Dispatchers.IO) {
            // Copy is aborted once the coroutine is cancelled
            val status = MediaManager.ensureTempCopy(context, media) { !this.isActive }
            Logger2.log("SFileViewModel", "OpenFile:$status")

            withContext(Dispatchers.Main) {
                callback()
                // callback runs even when the copy failed; the file opens only when status is
                // true.
                if (status) ActivityIntents.openFile(context, authority, media.getTempPath(context), media.mimeType)
            }
        }
    }

    companion object {
    }
}
