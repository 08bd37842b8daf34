/*
 * applyMode picks the album source from isVideo, loads it on the IO dispatcher and sets modeData
 * on the main thread.
 */
package app.viewmodel6

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.MediaScanner
import app.media.PlaybackQueue
import app.media.VideoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Device albums for the media picker: video folders or image albums, the all-items album first.
 */
class ModeViewModel : ViewModel() {
    val modeData: MutableLiveData<List<PlaybackQueue>?> by lazy { MutableLiveData<List<PlaybackQueue>?>() }

    /**
     * Each call starts an independent load, so after two quick calls modeData ends with whichever
     * finishes last.
     */
    fun applyMode(isVideo: Boolean) {
        viewModelScope.launch {
            modeData.value = withContext(Dispatchers.IO) {
                if (isVideo) VideoRepository.getFolders() else MediaScanner.buildAlbums()
            }
        }
    }
}
