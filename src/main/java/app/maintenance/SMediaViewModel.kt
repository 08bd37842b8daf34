/*
 * Loads album and media lists off the main thread, publishes them through LiveData, and starts
 * sharing a single media file. Each loader fetches on the IO dispatcher inside viewModelScope, so
 * the work stops when the ViewModel is cleared. The result is then assigned back on the main
 * thread. shareMedia refuses large files, copies the file to a temp path in the background, then
 * runs the callback and the share intent on the main thread.
 */
package app.maintenance

import app.album.AlbumDao
import app.album.MediaDao
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.AppHelper
import com.alvato.vault.modules.kernel.MediaManager
import com.alvato.vault.modules.kernel.SAlbum
import com.alvato.vault.modules.kernel.SMedia
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger2
import app.media3.ActivityIntents
import app.resources.StringIds
import app.util.showToastResId

class SMediaViewModel : ViewModel() {
    val mediaLiveData: MutableLiveData<List<SAlbum>> by lazy {
        createMediaLiveData()
    }

    val albumLiveData: MutableLiveData<List<SMedia>> by lazy {
        createAlbumLiveData()
    }

    private val shareLiveData: MutableLiveData<Any> by lazy {
        createShareLiveData()
    }

    companion object {
        private fun createMediaLiveData(): MutableLiveData<List<SAlbum>> {
            return MutableLiveData()
        }

        private fun createShareLiveData(): MutableLiveData<Any> {
            return MutableLiveData<Any>()
        }

        private fun createAlbumLiveData(): MutableLiveData<List<SMedia>> {
            return MutableLiveData()
        }
    }

    fun loadMedia(type: Int = 1) {
        viewModelScope.launch {
            val medias = withContext(Dispatchers.IO) {
                return@withContext AlbumDao.listByType(type)
            }
            // Setting value directly is allowed here because viewModelScope resumes on the main
            // dispatcher after withContext returns.
            mediaLiveData.value = medias
        }
    }

    fun loadAlbumMedia(albumId: String, sortMode: Int, sortReverse: Boolean) {
        viewModelScope.launch {
            val medias = withContext(Dispatchers.IO) {
                // apply sorts the fetched list in place and returns that same list, so sorting
                // also runs on the IO dispatcher.
                return@withContext MediaDao.listLatestInAlbum(albumId).apply {
                    MediaManager.sortMediasByMode(this, sortMode, true, sortReverse)
                }
            }
            albumLiveData.value = medias
        }
    }

    fun shareMedia(context: Context, media: SMedia, callback: () -> Unit) {
        val file = File(media.getMediaPath(context))

        // 先检查文件大小，如果超过 50MB，则提示用户
        if (file.length() >= 50 * 1024 * 1024) {
            // The limit is 52,428,800 bytes, and a file of exactly that size is already refused.
            context.showToastResId(StringIds.shareFileTooLarge)
            return
        }

        // 复制一份缓存文件，并进行分享
        val authority = AppHelper.getFileProviderAuthority(context)
        // The authority and title are resolved before switching to IO.
        val chooserTitle = context.getString(StringIds.shareChooserTitle)
        viewModelScope.launch(Dispatchers.IO) {
            val result = MediaManager.ensureTempCopy(context, media) {
                // The lambda reports true once this coroutine is no longer active, letting the
                // copy routine check for cancellation.
                !isActive
            }
            Logger2.log("SMediaViewModel", "ShareFile:$result")
            withContext(Dispatchers.Main) {
                // The callback runs whether or not the copy succeeded, and before the share is
                // launched.
                callback()

                if (result) {
                    // 复制成功，进行启动
                    ActivityIntents.shareFile(context, chooserTitle, authority, media.getTempPath(context), media.mimeType)
                }
            }
        }
    }
}
